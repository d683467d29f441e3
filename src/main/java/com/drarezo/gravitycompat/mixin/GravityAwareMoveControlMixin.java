/*
 * Redirects the Mth.m_14136_ call in MoveControl.m_8126_ so a mob's heading is computed in its
 * gravity-local frame. The shadowed mob and the three shadowed doubles give the world delta toward
 * the move target. That delta is rotated into the mob's frame before the two-argument angle is
 * taken; DOWN gravity keeps the original call.
 */
package com.drarezo.gravitycompat.mixin;

import gravitychanger.api.GravityChangerAPI;
import gravitychanger.util.RotationUtil;

import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = MoveControl.class, remap = false)
public abstract class GravityAwareMoveControlMixin {

    /**
     * The mob this control steers; its gravity and position feed the redirect.
     */
    @Shadow @Final protected Mob f_24974_;
    /**
     * f_24975_, f_24976_ and f_24977_ are differenced against the mob's m_20185_, m_20186_ and
     * m_20189_ to form the world delta.
     */
    @Shadow protected double f_24975_;
    @Shadow protected double f_24976_;
    @Shadow protected double f_24977_;

    @Redirect(
            method = "m_8126_",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/util/Mth;m_14136_(DD)D",
                    remap = false
            )
    )
    private double gravitycompat$gravityLocalTargetYaw(double vanillaZ, double vanillaX) {
        Direction gravity = GravityChangerAPI.getGravityDirection(this.f_24974_);
        if (gravity == Direction.DOWN) {
            return Mth.m_14136_(vanillaZ, vanillaX);
        }

        // The delta is rebuilt from the fields because the original call passes only two
        // components, while rotating into the local frame needs all three.
        Vec3 worldDelta = new Vec3(this.f_24975_ - this.f_24974_.m_20185_(), this.f_24976_ - this.f_24974_.m_20186_(), this.f_24977_ - this.f_24974_.m_20189_());
        Vec3 localDelta = RotationUtil.vecWorldToPlayer(worldDelta, gravity);
        // Local z then local x keeps the same argument order as the redirected call, so callers
        // get the angle in the mob's own horizontal plane.
        return Mth.m_14136_(localDelta.f_82481_, localDelta.f_82479_);
    }
}
