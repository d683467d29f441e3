// Stand-in for ars_nouveau's EffectLeap: throws the target along the caster's look.
package com.hollingsworth.arsnouveau.common.spell.effect;

import com.hollingsworth.arsnouveau.api.spell.AbstractEffect;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class EffectLeap extends AbstractEffect {
    @Override
    public void onResolveEntity(EntityHitResult hit, Level level, LivingEntity shooter, SpellStats stats, SpellContext context, SpellResolver resolver) {
        Entity target = hit.getEntity();
        // Fixed at 1.5 here, with stats ignored; ars_nouveau's EffectLeap scales the leap with the
        // spell's amplification.
        Vec3 leap = shooter.m_20154_().m_82490_(1.5D);
        target.m_20334_(leap.f_82479_, leap.f_82480_, leap.f_82481_);
    }
}
