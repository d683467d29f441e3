/*
 * Holds mobs that are leaving a portal in a short stabilization phase, keyed weakly by mob. begin
 * records the plane origin, the exit direction after m_82541_, tick limits and a required
 * clearance; it picks larger values when gravityRunsAlongPortalPlane is set. Each finishPortalExit
 * call either releases the mob or adjusts it. An adjustment zeroes f_20900_, f_20901_, f_20902_
 * and m_7910_, raises the outward world velocity to a minimum and stores decremented counters.
 */
package com.drarezo.gravitycompat;

import gravitychanger.api.GravityChangerAPI;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class PortalMobTransitState {
    private static final double STANDARD_RELEASE_BODY_CLEARANCE = 0.25D;
    private static final double ROTATING_RELEASE_BODY_CLEARANCE = 0.75D;

    private static final double MIN_EXIT_WORLD_SPEED = 0.08D;
    private static final int STANDARD_MAX_STABILIZATION_TICKS = 5;
    private static final int ROTATING_MIN_STABILIZATION_TICKS = 10;
    private static final int ROTATING_MAX_STABILIZATION_TICKS = 14;

    private static final Map<Mob, ExitState> ACTIVE = new WeakHashMap<>();

    private PortalMobTransitState() {}

    public static void begin(
            Mob mob,
            Vec3 planeOrigin,
            Vec3 exitDirection,
            boolean gravityRunsAlongPortalPlane
    ) {
        // Exit directions whose m_82556_ is below 1.0E-8 are ignored, and no state is recorded for
        // them.
        if (exitDirection.m_82556_() < 1.0E-8D) {
            return;
        }

        int minimumTicks = gravityRunsAlongPortalPlane ? ROTATING_MIN_STABILIZATION_TICKS : 0;
        int maximumTicks = gravityRunsAlongPortalPlane ? ROTATING_MAX_STABILIZATION_TICKS : STANDARD_MAX_STABILIZATION_TICKS;
        double releaseClearance = gravityRunsAlongPortalPlane
                ? ROTATING_RELEASE_BODY_CLEARANCE
                : STANDARD_RELEASE_BODY_CLEARANCE;

        ACTIVE.put(
                mob,
                new ExitState(
                        planeOrigin,
                        exitDirection.m_82541_(),
                        minimumTicks,
                        maximumTicks,
                        releaseClearance
                )
        );
    }

    public static void finishPortalExit(Mob mob) {
        ExitState state = ACTIVE.get(mob);
        if (state == null) return;

        // A mob with m_213877_ true or m_6084_ false is dropped without any adjustment.
        if (mob.m_213877_() || !mob.m_6084_()) {
            ACTIVE.remove(mob);
            return;
        }

        double clearance = trailingDistance(
                mob.m_20191_(),
                state.planeOrigin(),
                state.exitDirection()
        );

        boolean bodyIsClear =
                clearance >= state.releaseClearance();

        boolean minimumSettleReached =
                state.minimumTicksRemaining() <= 0;

        // With rotating limits 10 and 14, calls 1 to 10 always adjust. From call 11 a clear body
        // releases the mob, and call 15 releases it unconditionally. With standard limits 0 and 5,
        // a clear body releases on the first call and every mob is released by call 6 at the
        // latest.
        if ((minimumSettleReached && bodyIsClear) || state.maximumTicksRemaining() <= 0) {
            ACTIVE.remove(mob);
            return;
        }

        mob.f_20900_ = 0.0F;
        mob.f_20901_ = 0.0F;
        mob.f_20902_ = 0.0F;
        mob.m_7910_(0.0F);

        Vec3 velocity = GravityChangerAPI.getWorldVelocity(mob);
        double outwardSpeed = velocity.m_82526_(state.exitDirection());

        // outwardSpeed is velocity.m_82526_ of the exit direction. When it is under 0.08, say
        // 0.03, the exit direction goes through m_82490_ with 0.05 and into velocity through
        // m_82549_ before being written back.
        if (outwardSpeed < MIN_EXIT_WORLD_SPEED) {
            velocity = velocity.m_82549_(
                    state.exitDirection().m_82490_(MIN_EXIT_WORLD_SPEED - outwardSpeed)
            );
            GravityChangerAPI.setWorldVelocity(mob, velocity);
        }

        ACTIVE.put(mob, new ExitState(
                state.planeOrigin(),
                state.exitDirection(),
                Math.max(0, state.minimumTicksRemaining() - 1),
                state.maximumTicksRemaining() - 1,
                state.releaseClearance()
        ));
    }

    /**
     * On each axis, a non-negative exit component selects f_82288_, f_82289_ or f_82290_ and a
     * negative one selects f_82291_, f_82292_ or f_82293_. The corner built this way is offset
     * from planeOrigin by m_82546_ and reduced against exit by m_82526_. finishPortalExit compares
     * the result with releaseClearance.
     */
    private static double trailingDistance(
            AABB box,
            Vec3 planeOrigin,
            Vec3 exit
    ) {
        Vec3 trailingCorner = new Vec3(
                exit.f_82479_ >= 0.0D ? box.f_82288_ : box.f_82291_,
                exit.f_82480_ >= 0.0D ? box.f_82289_ : box.f_82292_,
                exit.f_82481_ >= 0.0D ? box.f_82290_ : box.f_82293_
        );

        return trailingCorner
                .m_82546_(planeOrigin)
                .m_82526_(exit);
    }

    private record ExitState(
            Vec3 planeOrigin,
            Vec3 exitDirection,
            int minimumTicksRemaining,
            int maximumTicksRemaining,
            double releaseClearance
    ) {}
}
