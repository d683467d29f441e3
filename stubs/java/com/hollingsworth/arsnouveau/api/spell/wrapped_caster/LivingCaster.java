// Stand-in for ars_nouveau's LivingCaster: a living entity casting a spell.
package com.hollingsworth.arsnouveau.api.spell.wrapped_caster;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class LivingCaster implements IWrappedCaster {
    public final LivingEntity livingEntity;

    public LivingCaster(LivingEntity livingEntity) { this.livingEntity = livingEntity; }

    @Override public Vec3 getPosition() { return livingEntity.m_20182_(); }
}
