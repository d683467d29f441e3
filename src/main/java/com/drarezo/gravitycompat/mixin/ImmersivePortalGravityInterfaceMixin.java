/*
 * Hooks the gravity interface Immersive Portals uses when Gravity Changer is present. For any
 * LivingEntity, eye offset and world-velocity get and set go through GravityChangerAPI, and the
 * original method is cancelled. Other entities fall through to the original implementation.
 */
package com.drarezo.gravitycompat.mixin;

import gravitychanger.api.GravityChangerAPI;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import qouteall.imm_ptl.core.compat.GravityChangerInterface;

@Mixin(value = GravityChangerInterface.OnGravityChangerPresent.class, remap = false)
public abstract class ImmersivePortalGravityInterfaceMixin {

    @Inject(method = "getEyeOffset", at = @At("HEAD"), cancellable = true)
    private void gravitycompat$getMobEyeOffset(Entity entity, CallbackInfoReturnable<Vec3> cir) {
        // Setting a return value at HEAD cancels the original, so living entities get the API's
        // eye offset; non-living entities keep the original result.
        if (entity instanceof LivingEntity) {
            cir.setReturnValue(GravityChangerAPI.getEyeOffset(entity));
        }
    }

    @Inject(method = "getWorldVelocity", at = @At("HEAD"), cancellable = true)
    private void gravitycompat$getMobWorldVelocity(Entity entity, CallbackInfoReturnable<Vec3> cir) {
        // Same split as the eye offset: living entities take their world velocity from
        // GravityChangerAPI, all other entities use the original getter.
        if (entity instanceof LivingEntity) {
            cir.setReturnValue(GravityChangerAPI.getWorldVelocity(entity));
        }
    }

    @Inject(method = "setWorldVelocity", at = @At("HEAD"), cancellable = true)
    private void gravitycompat$setMobWorldVelocity(Entity entity, Vec3 velocity, CallbackInfo ci) {
        // The velocity is written through the API and the original is cancelled, so it is not
        // applied a second time; other entities use the original setter.
        if (entity instanceof LivingEntity) {
            GravityChangerAPI.setWorldVelocity(entity, velocity);
            ci.cancel();
        }
    }
}
