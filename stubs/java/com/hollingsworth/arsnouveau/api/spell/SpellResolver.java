// Stand-in for ars_nouveau's SpellResolver: applies its spell's effects to what the spell hit.
package com.hollingsworth.arsnouveau.api.spell;

import com.hollingsworth.arsnouveau.api.spell.wrapped_caster.LivingCaster;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class SpellResolver {
    private final SpellContext context;

    public SpellResolver(SpellContext context) { this.context = context; }

    public void onResolveEffect(Level level, HitResult hit) {
        LivingEntity shooter = context.getCaster() instanceof LivingCaster living ? living.livingEntity : null;
        SpellStats stats = new SpellStats();
        for (AbstractEffect effect : context.getEffects()) {
            if (hit instanceof EntityHitResult entityHit) effect.onResolveEntity(entityHit, level, shooter, stats, context, this);
            else if (hit instanceof BlockHitResult blockHit) effect.onResolveBlock(blockHit, level, shooter, stats, context, this);
        }
    }
}
