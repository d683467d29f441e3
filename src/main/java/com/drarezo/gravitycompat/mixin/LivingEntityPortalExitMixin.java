/*
 * Injects into LivingEntity.m_8107_ just before each call to m_7023_(Vec3) and, when the entity is
 * a Mob, calls PortalMobTransitState.finishPortalExit on it.
 */
package com.drarezo.gravitycompat.mixin;

import com.drarezo.gravitycompat.PortalMobTransitState;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = LivingEntity.class, remap = false)
public abstract class LivingEntityPortalExitMixin {

    @Inject(
            method = "m_8107_",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/entity/LivingEntity;m_7023_(Lnet/minecraft/world/phys/Vec3;)V",
                    remap = false)
    )
    private void gravitycompat$finishPortalExit(CallbackInfo ci) {
        // The Object cast allows instanceof on the mixin's this; living entities that are not Mobs
        // skip the call.
        if ((Object) this instanceof Mob mob) {
            PortalMobTransitState.finishPortalExit(mob);
        }
    }
}
