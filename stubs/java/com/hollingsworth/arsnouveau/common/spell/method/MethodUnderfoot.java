// Stand-in for ars_nouveau's MethodUnderfoot: a spell cast on the block under the caster.
package com.hollingsworth.arsnouveau.common.spell.method;

import com.hollingsworth.arsnouveau.api.spell.CastResolveType;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class MethodUnderfoot {
    private static CastResolveType resolveUnder(LivingEntity caster, SpellResolver resolver) {
        if (caster == null) return CastResolveType.FAILURE;
        resolver.onResolveEffect(caster.m_9236_(), new BlockHitResult(caster.m_20182_(), Direction.UP, caster.m_20183_().m_6625_(1), true));
        return CastResolveType.SUCCESS;
    }

    public CastResolveType onCast(ItemStack stack, LivingEntity caster, Level level, SpellStats stats, SpellContext context, SpellResolver resolver) {
        return resolveUnder(caster, resolver);
    }

    public CastResolveType onCastOnBlock(UseOnContext useContext, SpellStats stats, SpellContext context, SpellResolver resolver) {
        return resolveUnder(useContext.m_43723_(), resolver);
    }

    public CastResolveType onCastOnBlock(BlockHitResult hit, LivingEntity caster, SpellStats stats, SpellContext context, SpellResolver resolver) {
        return resolveUnder(caster, resolver);
    }

    public CastResolveType onCastOnEntity(ItemStack stack, LivingEntity caster, Entity target, InteractionHand hand, SpellStats stats, SpellContext context, SpellResolver resolver) {
        return resolveUnder(caster, resolver);
    }
}
