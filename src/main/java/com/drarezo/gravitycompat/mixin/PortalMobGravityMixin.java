/*
 * Patches the Immersive Portals Portal class so that portals which change gravity stop reporting
 * cross-portal collision, and so that non-player living entities sent through such a portal get
 * the transformed gravity and are placed on the exit side. After the server teleport ends, the
 * transfer handler records a mob's move and path targets, applies the new gravity, re-anchors the
 * eye, may push the body past the exit plane, then searches outward for a box position that passes
 * the level's m_45756_ check. On success, facing, pathing and a PortalMobTransitState record are
 * restored. If no spot is found, gravity, position and velocity are rolled back. Server players
 * are only flagged through GravitySafetyCompat with their expected gravity.
 */
package com.drarezo.gravitycompat.mixin;

import com.drarezo.gravitycompat.GravitySafetyCompat;
import com.drarezo.gravitycompat.PortalMobTransitState;

import gravitychanger.api.GravityChangerAPI;
import gravitychanger.api.IEntityGravityData;
import gravitychanger.util.RotationUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import qouteall.imm_ptl.core.portal.Portal;

@Mixin(value = Portal.class, remap = false)
public abstract class PortalMobGravityMixin {
    /**
     * The eye anchor must end at least 1/16 of a block in front of the exit plane, measured along
     * exit from getDestPos.
     */
    private static final double MIN_EXIT_EYE_CLEARANCE = 1.0 / 16.0;
    /**
     * When gravity runs along the portal plane, the trailing corner of the body box must also end
     * at least 1/32 of a block in front of that plane.
     */
    private static final double MIN_EXIT_BODY_CLEARANCE = 1.0 / 32.0;
    /**
     * Smallest velocity along exit kept after crossing when gravity runs along the portal plane.
     */
    private static final double MIN_EXIT_WORLD_SPEED = 0.08;
    /**
     * The search grows its offsets by 0.25 per step, so with 16 steps it reaches 16 × 0.25 = 4.0
     * blocks.
     */
    private static final double SAFE_SEARCH_STEP = 0.25;
    private static final int SAFE_SEARCH_STEPS = 16;

    /**
     * Injected at HEAD as cancellable: setting a return value ends the original method with false,
     * and other portals fall through to the original code.
     */
    @Inject(method = "getHasCrossPortalCollision", at = @At("HEAD"), cancellable = true)
    private void gravitycompat$disableInvalidGravityCollision(CallbackInfoReturnable<Boolean> cir) {
        Portal portal = (Portal) (Object) this;

        // Portals that change gravity never report cross-portal collision.
        if (portal.getTeleportChangesGravity()) {
            cir.setReturnValue(false);
        }
    }

    /**
     * Injected at TAIL, so it runs after the portal's own server-side teleport has finished with
     * the entity.
     */
    @Inject(method = "onEntityTeleportedOnServer", at = @At("TAIL"))
    private void gravitycompat$transferMobGravity(Entity entity, CallbackInfo ci) {
        Portal portal = (Portal) (Object) this;
        if (!portal.getTeleportChangesGravity()) {
            return;
        }

        // Players are not moved here; the gravity they should end up with is computed from their
        // current gravity and handed on.
        if (entity instanceof ServerPlayer player) {
            Direction expectedGravity = portal.getTransformedGravityDirection(
                GravityChangerAPI.getGravityDirection(player));
            GravitySafetyCompat.markImmersivePortalGravityChange(player, expectedGravity);
            return;
        }

        // Only non-player LivingEntity instances go on to the gravity and position handling below.
        if (!(entity instanceof LivingEntity) || entity instanceof Player) {
            return;
        }

        Direction previousGravity = GravityChangerAPI.getGravityDirection(entity);
        Direction transformedGravity = portal.getTransformedGravityDirection(previousGravity);
        boolean gravityChanged = transformedGravity != previousGravity;
        // Look and traversal are captured before gravity changes, so both are still expressed in
        // the old gravity frame.
        Vec3 transformedWorldLook = portal.transformLocalVecNonScale(entity.m_20154_()).m_82541_();
        MobTraversal traversal = entity instanceof Mob mob ? gravitycompat$captureMobTraversal(portal, mob) : null;

        Vec3 originalPosition = entity.m_20182_();
        Vec3 transformedEyeAnchor = originalPosition.m_82549_(GravityChangerAPI.getEyeOffset(entity));
        Vec3 transformedWorldVelocity = GravityChangerAPI.getWorldVelocity(entity);
        // Kept so the failure branch can restore the velocity from before the outward boost.
        Vec3 unboostedWorldVelocity = transformedWorldVelocity;
        Vec3 exit = portal.getContentDirection();
        if (exit.m_82556_() > 1.0e-8) {
            exit = exit.m_82541_();
            double signedEyeDistance = transformedEyeAnchor.m_82546_(portal.getDestPos()).m_82526_(exit);
            // Example: if signedEyeDistance is -0.2, the anchor moves along exit by 0.0625 -
            // (-0.2) = 0.2625. An exit direction too short to use skips this clamp.
            if (signedEyeDistance < MIN_EXIT_EYE_CLEARANCE) {
                transformedEyeAnchor =
                    transformedEyeAnchor.m_82549_(exit.m_82490_(MIN_EXIT_EYE_CLEARANCE - signedEyeDistance));
            }
        }
        // Gravity must be applied before the eye offset is read again, because that offset depends
        // on the current gravity.
        if (gravityChanged) {
            gravitycompat$applyGravityImmediately(entity, transformedGravity);
        }

        // Keep the eye at the transformed anchor under the new gravity.
        Direction appliedGravity = GravityChangerAPI.getGravityDirection(entity);
        Vec3 anchoredPosition = transformedEyeAnchor.m_82546_(GravityChangerAPI.getEyeOffset(entity));
        entity.m_146884_(anchoredPosition);

        Vec3 gravityVector = Vec3.m_82528_(appliedGravity.m_122436_());
        // Below 0.5, gravity is taken as running mostly along the portal plane rather than through
        // it. A zero-length exit never counts as along the plane.
        boolean gravityRunsAlongPortalPlane = exit.m_82556_() > 1.0e-8
            && Math.abs(exit.m_82526_(gravityVector)) < 0.5D;

        if (gravityRunsAlongPortalPlane) {
            // Push the whole body past the exit plane and give it a minimum outward speed.
            anchoredPosition = gravitycompat$clearBodyPastExitPlane(
                entity, anchoredPosition, portal.getDestPos(), exit);
            entity.m_146884_(anchoredPosition);

            // Example: if outwardSpeed is 0.02, 0.06 is added along exit, raising it to 0.08. A
            // speed already above 0.08 is left as it is.
            double outwardSpeed = transformedWorldVelocity.m_82526_(exit);
            if (outwardSpeed < MIN_EXIT_WORLD_SPEED) {
                transformedWorldVelocity =
                    transformedWorldVelocity.m_82549_(exit.m_82490_(MIN_EXIT_WORLD_SPEED - outwardSpeed));
            }
        }
        GravityChangerAPI.setWorldVelocity(entity, transformedWorldVelocity);

        // Searches from anchoredPosition, which includes any body clearance push, and uses the
        // gravity actually applied.
        Vec3 safePosition = gravitycompat$findSafePosition(entity, anchoredPosition, exit, appliedGravity);
        if (safePosition != null) {
            entity.m_146884_(safePosition);
            gravitycompat$restoreWorldFacing(entity, transformedWorldLook, appliedGravity);
            if (entity instanceof Mob mob) {
                // Traversal is restored only after the final position and gravity are set, so the
                // re-issued targets start from the new location.
                gravitycompat$restoreMobTraversal(mob, traversal);
                PortalMobTransitState.begin(
                    mob, portal.getDestPos(), exit, gravityRunsAlongPortalPlane);
            }
            entity.f_19789_ = 0.0F;
            entity.m_146867_();
        } else {
            // No free destination: restore the previous gravity, the original position and the
            // velocity from before the outward boost.
            if (gravityChanged) {
                // The rollback must reapply previousGravity before the position reset so the
                // entity ends up in its old gravity frame.
                gravitycompat$applyGravityImmediately(entity, previousGravity);
            }
            entity.m_146884_(originalPosition);
            GravityChangerAPI.setWorldVelocity(entity, unboostedWorldVelocity);
            entity.m_146867_();
        }
    }

    /**
     * The wanted point and path target are mapped through portal.transformPoint into destination
     * space; each is left null when its control reports no active target. The speed modifier is
     * taken from the move control.
     */
    private static MobTraversal gravitycompat$captureMobTraversal(Portal portal, Mob mob) {
        MoveControl moveControl = mob.m_21566_();
        Vec3 wanted = moveControl.m_24995_()
            ? portal.transformPoint(new Vec3(moveControl.m_25000_(), moveControl.m_25001_(),
            moveControl.m_25002_()))
            : null;
        PathNavigation navigation = mob.m_21573_();
        BlockPos target = navigation.m_26572_() ? navigation.m_26567_() : null;
        Vec3 navigationTarget = target == null
            ? null
            : portal.transformPoint(Vec3.m_82512_(target));
        return new MobTraversal(wanted, navigationTarget, moveControl.m_24999_());
    }

    private static void gravitycompat$restoreMobTraversal(Mob mob, MobTraversal traversal) {
        if (traversal == null) {
            return;
        }
        if (traversal.navigationTarget() != null) {
            PathNavigation navigation = mob.m_21573_();
            // The current path is cleared first, then a new path is requested to the transformed
            // target.
            navigation.m_26573_();
            // Speed is clamped to at least 0.01, so a captured modifier of 0 is re-issued as 0.01.
            navigation.m_26519_(traversal.navigationTarget().f_82479_, traversal.navigationTarget().f_82480_,
                traversal.navigationTarget().f_82481_, Math.max(0.01, traversal.speedModifier()));
        }
        if (traversal.wantedPosition() != null) {
            mob.m_21566_().m_6849_(traversal.wantedPosition().f_82479_,
                traversal.wantedPosition().f_82480_, traversal.wantedPosition().f_82481_,
                Math.max(0.01, traversal.speedModifier()));
        }
    }

    private static void gravitycompat$restoreWorldFacing(Entity entity, Vec3 worldLook, Direction gravity) {
        // A near-zero look vector has no usable direction, so the facing is left unchanged.
        if (worldLook.m_82556_() < 1.0e-8) {
            return;
        }
        // The world-space look is converted into the new gravity's local frame before being turned
        // into rotation angles.
        Vec3 localLook = RotationUtil.vecWorldToPlayer(worldLook.m_82541_(), gravity);
        Vec2 rotation = RotationUtil.vecToRot(localLook.m_82541_());
        entity.m_146922_(rotation.f_82470_);
        entity.m_146926_(rotation.f_82471_);
        // The previous-tick fields get the same values, so no turn is carried across from the old
        // orientation.
        entity.f_19859_ = rotation.f_82470_;
        entity.f_19860_ = rotation.f_82471_;

        if (entity instanceof LivingEntity living) {
            // Every rotation field set for LivingEntity receives the first rotation component.
            living.m_5618_(rotation.f_82470_);
            living.m_5616_(rotation.f_82470_);
            living.f_20884_ = rotation.f_82470_;
            living.f_20886_ = rotation.f_82470_;
        }
    }

    private static void gravitycompat$applyGravityImmediately(Entity entity, Direction gravity) {
        IEntityGravityData gravityData = GravityChangerAPI.getGravityData(entity);
        // Base direction, status update and apply run in that order so the change takes effect at
        // once rather than on a later tick.
        gravityData.setBaseGravityDirection(gravity);
        gravityData.updateGravityStatus();
        gravityData.applyGravityChange();
    }

    private static Vec3 gravitycompat$clearBodyPastExitPlane(
        Entity entity, Vec3 position, Vec3 planeOrigin, Vec3 exit) {
        // The box is read from the entity, not from position, so it reflects the entity state left
        // by the caller's preceding m_146884_ call.
        AABB box = entity.m_20191_();
        // The corner of the box furthest behind the exit plane.
        Vec3 trailingCorner = new Vec3(
            exit.f_82479_ >= 0.0D ? box.f_82288_ : box.f_82291_,
            exit.f_82480_ >= 0.0D ? box.f_82289_ : box.f_82292_,
            exit.f_82481_ >= 0.0D ? box.f_82290_ : box.f_82293_);
        double trailingDistance = trailingCorner.m_82546_(planeOrigin).m_82526_(exit);
        if (trailingDistance >= MIN_EXIT_BODY_CLEARANCE) {
            return position;
        }
        // Example: a trailingDistance of -0.5 moves the position by 0.03125 + 0.5 = 0.53125 along
        // exit.
        return position.m_82549_(exit.m_82490_(MIN_EXIT_BODY_CLEARANCE - trailingDistance));
    }

    private static Vec3 gravitycompat$findSafePosition(
        Entity entity, Vec3 origin, Vec3 portalExit, Direction gravity) {
        AABB originBox = entity.m_20191_();
        // A starting box that already passes the check is returned unchanged, with no offset.
        if (entity.m_9236_().m_45756_(entity, originBox)) {
            return origin;
        }

        Vec3 exit = portalExit.m_82556_() > 1.0e-8 ? portalExit.m_82541_() : Vec3.f_82478_;
        Vec3 awayFromGravity = Vec3.m_82528_(gravity.m_122424_().m_122436_());

        // Distances grow outward from 0.25 to 4.0, so a spot found at a smaller step wins over any
        // spot farther out.
        for (int step = 1; step <= SAFE_SEARCH_STEPS; step++) {
            double distance = step * SAFE_SEARCH_STEP;
            Vec3 exitOffset = exit.m_82490_(distance);
            Vec3 gravityOffset = awayFromGravity.m_82490_(distance);

            // Try offsets along the portal exit and away from gravity first.
            Vec3 safe = gravitycompat$firstSafe(entity, origin, originBox,
                exitOffset, gravityOffset,
                exitOffset.m_82549_(gravityOffset),
                exitOffset.m_82549_(gravityOffset.m_82490_(0.5)),
                exitOffset.m_82490_(0.5).m_82549_(gravityOffset));
            if (safe != null) {
                return safe;
            }

            // Otherwise search the other directions, skipping those pointing back through the portal.
            for (Direction direction : Direction.values()) {
                Vec3 cardinal = Vec3.m_82528_(direction.m_122436_()).m_82490_(distance);
                // Cardinal offsets whose measure along exit is below -1e-6 are skipped, along with
                // their gravity-shifted variants. With no usable exit direction, no direction is
                // skipped.
                if (exit.m_82556_() > 1.0e-8 && cardinal.m_82526_(exit) < -1.0e-6) {
                    continue;
                }
                safe = gravitycompat$firstSafe(entity, origin, originBox,
                    cardinal, cardinal.m_82549_(gravityOffset));
                if (safe != null) {
                    return safe;
                }
            }
        }

        return null;
    }

    /**
     * Tries the offsets in the order given and returns origin plus the first offset whose shifted
     * box passes the check. Near-zero offsets, such as those built from a zero exit direction, are
     * skipped. Returns null if none pass.
     */
    private static Vec3 gravitycompat$firstSafe(
        Entity entity, Vec3 origin, AABB originBox, Vec3... offsets) {
        for (Vec3 offset : offsets) {
            if (offset.m_82556_() < 1.0e-8) {
                continue;
            }
            if (entity.m_9236_().m_45756_(entity, originBox.m_82383_(offset))) {
                return origin.m_82549_(offset);
            }
        }
        return null;
    }

    /**
     * Destination-space wanted point and path target, either of which may be null, plus the move
     * control's speed modifier as captured before the teleport.
     */
    private record MobTraversal(Vec3 wantedPosition, Vec3 navigationTarget, double speedModifier) {
    }
}
