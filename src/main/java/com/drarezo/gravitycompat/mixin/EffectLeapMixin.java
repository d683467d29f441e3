/*
 * In the leap effect's onResolveEntity, replaces the target's m_20334_(x, y, z) call with m_20256_
 * on the same vector. When the target's gravity is not DOWN, that vector is first converted from
 * world space into the target's gravity-local frame.
 */
package com.drarezo.gravitycompat.mixin;

import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;
import com.hollingsworth.arsnouveau.common.spell.effect.EffectLeap;

import gravitychanger.api.GravityChangerAPI;
import gravitychanger.util.RotationUtil;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = EffectLeap.class, remap = false)
public abstract class EffectLeapMixin {

    @Redirect(
            method = "onResolveEntity",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/entity/Entity;m_20334_(DDD)V",
                    remap = false
            )
    )
    private void gravitycompat$writeLeapInTargetLocalSpace(Entity target, double worldX, double worldY, double worldZ, EntityHitResult hit, Level level, LivingEntity caster, SpellStats stats, SpellContext context, SpellResolver resolver) {
        Direction gravity = GravityChangerAPI.getGravityDirection(target);
        Vec3 velocity = new Vec3(worldX, worldY, worldZ);
        // With DOWN gravity no rotation is applied, so the three values are written unchanged as
        // one vector.
        if (gravity != Direction.DOWN) {
            velocity = RotationUtil.vecWorldToPlayer(velocity, gravity);
        }
        target.m_20256_(velocity);
    }
}
