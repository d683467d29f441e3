/*
 * Takes over the spell projectile's shoot(Entity, float...) call whenever the shooter's gravity is
 * not DOWN. It cancels the original body and launches the projectile along the shooter's m_20154_
 * vector. A non-zero roll is first added to that vector's rotation in the shooter's gravity-local
 * frame. With DOWN gravity the original method runs untouched.
 */
package com.drarezo.gravitycompat.mixin;

import com.hollingsworth.arsnouveau.common.entity.EntityProjectileSpell;

import gravitychanger.api.GravityChangerAPI;
import gravitychanger.util.RotationUtil;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = EntityProjectileSpell.class, remap = false)
public abstract class ArsProjectileMixin {

    @Inject(method = "shoot(Lnet/minecraft/world/entity/Entity;FFFFF)V", at = @At("HEAD"), cancellable = true)
    private void gravitycompat$shootSpellProjectile(Entity shooter, float xRotation, float yRotation, float roll, float velocity, float inaccuracy, CallbackInfo ci) {
        Direction gravity = GravityChangerAPI.getGravityDirection(shooter);
        // Normal gravity keeps the original aiming path, so only shooters with changed gravity are
        // affected.
        if (gravity == Direction.DOWN) {
            return;
        }

        // Cancelling at HEAD means the original body never runs in this branch, so the m_6686_
        // call below is the only thing that sets the launch.
        ci.cancel();

        Vec3 direction = shooter.m_20154_();
        // Roll is applied in the local frame so it turns relative to the shooter's own up axis,
        // then the vector is converted back to world space; with roll 0 the vector is used as is.
        if (roll != 0.0F) {
            Vec3 localLook = RotationUtil.vecWorldToPlayer(direction, gravity);
            Vec2 localRotation = RotationUtil.vecToRot(localLook);
            localLook = RotationUtil.rotToVec(localRotation.f_82471_ + roll, localRotation.f_82470_);
            direction = RotationUtil.vecPlayerToWorld(localLook, gravity);
        }
        // Mixin classes are not statically subtypes of their target, so the cast goes through
        // Object; at runtime this is the projectile.
        EntityProjectileSpell projectile = (EntityProjectileSpell) (Object) this;
        projectile.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, velocity, inaccuracy);
    }
}
