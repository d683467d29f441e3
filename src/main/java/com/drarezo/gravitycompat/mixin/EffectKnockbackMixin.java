/*
 * Redirects the inner knockback(target, strength, x, z) call inside knockback(Entity,
 * IWrappedCaster, float) so the push direction comes from the caster's m_20154_ vector seen in the
 * target's gravity-local frame. The original x and z are kept unless three things hold: the caster
 * is a LivingCaster, either party's gravity is not DOWN, and the projected horizontal direction is
 * not degenerate.
 */
package com.drarezo.gravitycompat.mixin;

import com.hollingsworth.arsnouveau.api.spell.wrapped_caster.IWrappedCaster;
import com.hollingsworth.arsnouveau.api.spell.wrapped_caster.LivingCaster;
import com.hollingsworth.arsnouveau.common.spell.effect.EffectKnockback;

import gravitychanger.api.GravityChangerAPI;
import gravitychanger.util.RotationUtil;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = EffectKnockback.class, remap = false)
public abstract class EffectKnockbackMixin {

    @Redirect(
            method = "knockback(Lnet/minecraft/world/entity/Entity;Lcom/hollingsworth/arsnouveau/api/spell/wrapped_caster/IWrappedCaster;F)V",
            at = @At(value = "INVOKE",
                    target = "Lcom/hollingsworth/arsnouveau/common/spell/effect/EffectKnockback;knockback(Lnet/minecraft/world/entity/Entity;DDD)V",
                    remap = false
            )
    )
    private void gravitycompat$gravityRelativeKnockback(EffectKnockback effect, Entity target, double strength, double originalX, double originalZ, Entity originalTarget, IWrappedCaster wrappedCaster, float originalStrength) {
        // Only a LivingCaster exposes a living entity whose vector can be used, so other casters
        // keep the original direction.
        if (!(wrappedCaster instanceof LivingCaster livingCaster)) {
            effect.knockback(target, strength, originalX, originalZ);
            return;
        }

        LivingEntity caster = livingCaster.livingEntity;
        Direction targetGravity = GravityChangerAPI.getGravityDirection(target);
        Direction casterGravity = GravityChangerAPI.getGravityDirection(caster);
        // If either party has changed gravity, the direction is recomputed; only the all-DOWN case
        // keeps the original.
        if (targetGravity == Direction.DOWN && casterGravity == Direction.DOWN) {
            effect.knockback(target, strength, originalX, originalZ);
            return;
        }

        // Converting into the target's frame, not the caster's, makes the push lie in the plane
        // the target walks on.
        Vec3 targetLocalForward = RotationUtil.vecWorldToPlayer(caster.m_20154_(), targetGravity);
        // Dropping the local y leaves only the target-horizontal part of the direction.
        targetLocalForward = new Vec3(targetLocalForward.f_82479_, 0, targetLocalForward.f_82481_);
        // When the caster's vector is nearly parallel to the target's gravity axis, almost nothing
        // remains, and normalizing would blow up, so the original arguments are used.
        if (targetLocalForward.m_165925_() < 1.0E-7) {
            effect.knockback(target, strength, originalX, originalZ);
            return;
        }

        // Normalizing makes strength alone set the magnitude; for example, local (3, 0, 4) becomes
        // (0.6, 0, 0.8) and is passed as -0.6 and -0.8.
        targetLocalForward = targetLocalForward.m_82541_();
        effect.knockback(target, strength, -targetLocalForward.f_82479_, -targetLocalForward.f_82481_);
    }
}
