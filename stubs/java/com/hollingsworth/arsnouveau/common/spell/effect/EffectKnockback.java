// Stand-in for ars_nouveau's EffectKnockback: pushes a living target away from the caster.
package com.hollingsworth.arsnouveau.common.spell.effect;

import com.hollingsworth.arsnouveau.api.spell.AbstractEffect;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;
import com.hollingsworth.arsnouveau.api.spell.wrapped_caster.IWrappedCaster;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class EffectKnockback extends AbstractEffect {
    @Override
    public void onResolveEntity(EntityHitResult hit, Level level, LivingEntity shooter, SpellStats stats, SpellContext context, SpellResolver resolver) {
        // The strength is fixed at 1.5 and stats is ignored in this stub; ars_nouveau's
        // EffectKnockback scales the strength with the spell's amplification.
        knockback(hit.getEntity(), context.getCaster(), 1.5F);
    }

    public void knockback(Entity target, IWrappedCaster caster, float strength) {
        Vec3 from = caster.getPosition().m_82546_(target.m_20182_());
        this.knockback(target, strength, from.f_82479_, from.f_82481_);
    }

    /** Pushes a living target away from the horizontal direction (x, z), in its own frame. */
    public void knockback(Entity target, double strength, double x, double z) {
        if (target instanceof LivingEntity)
            target.m_20256_(target.m_20184_().m_82546_(new Vec3(x, 0.0D, z).m_82541_().m_82490_(strength)));
    }
}
