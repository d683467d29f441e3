/*
 * In the jumping ring's static doJump, replaces the player's m_20334_(x, y, z) call when gravity
 * is not DOWN. The new motion is built from the player's m_20154_ vector in the gravity-local
 * frame and written with m_20256_.
 */
package com.drarezo.gravitycompat.mixin;

import com.hollingsworth.arsnouveau.common.items.curios.JumpingRing;

import gravitychanger.api.GravityChangerAPI;
import gravitychanger.util.RotationUtil;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = JumpingRing.class, remap = false)
public abstract class JumpingRingMixin {

    @Redirect(
            method = "doJump",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/entity/player/Player;m_20334_(DDD)V",
                    remap = false
            )
    )
    private static void gravitycompat$gravityRelativeDoubleJump(Player player, double x, double y, double z) {
        Direction gravity = GravityChangerAPI.getGravityDirection(player);
        if (gravity == Direction.DOWN) {
            player.m_20334_(x, y, z);
            return;
        }

        Vec3 localLook = RotationUtil.vecWorldToPlayer(player.m_20154_(), gravity);
        // The original x and z are dropped; the local horizontal parts are scaled by 0.7 and y is
        // kept, so local look (0, 0, 1) with y 0.5 gives (0, 0.5, 0.7).
        Vec3 localJump = new Vec3(localLook.f_82479_ * 0.7D, y, localLook.f_82481_ * 0.7D);
        player.m_20256_(localJump);
    }
}
