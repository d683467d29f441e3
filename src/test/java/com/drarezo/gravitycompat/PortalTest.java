/*
 * Drives a portal that turns gravity DOWN into EAST and checks what the mod does to entities
 * crossing it. Cross-portal collision is dropped only for portals that change gravity. A mob comes
 * out under EAST, clear of the exit plane and steered by its navigation, and PortalMobTransitState
 * then holds it for a number of AI steps; with no free spot it keeps DOWN instead. A player is not
 * moved again by the gravity change after its teleport, and the portal's gravity interface goes
 * through GravityChangerAPI for mobs.
 */
package com.drarezo.gravitycompat;

import static com.drarezo.gravitycompat.TestWorld.assertVec;
import static com.drarezo.gravitycompat.TestWorld.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gravitychanger.api.GravityChangerAPI;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import qouteall.imm_ptl.core.compat.GravityChangerInterface;
import qouteall.imm_ptl.core.portal.Portal;

class PortalTest {
    private static final Vec3 DESTINATION = new Vec3(100.0D, 64.0D, 0.0D);
    private final ServerLevel level = new ServerLevel();
    /** Entered from +z, left toward -z at the destination; gravity DOWN comes out EAST, along the plane. */
    private final Portal portal = new Portal(level, new Vec3(0.0D, 64.0D, 0.0D), new Vec3(0.0D, 0.0D, 1.0D), DESTINATION, Direction.DOWN, Direction.EAST, true);

    @BeforeAll
    static void loadMod() { new GravityCompatibilityFix(); }

    /** A mob just through the portal's plane, moving into it and navigating beyond it. */
    private Mob mobGoingThrough() {
        Mob mob = place(new Mob(level), 0.0D, 64.0D, -0.05D, Direction.DOWN);
        mob.m_146922_(180.0F);
        mob.m_20334_(0.0D, 0.0D, -0.02D);
        // A nonzero f_19789_, so the teleport test can check that the teleport brings it back to
        // 0.
        mob.f_19789_ = 2.0F;
        mob.m_21573_().m_26519_(0.5D, 64.0D, -9.5D, 1.0D);
        return mob;
    }

    /** The distance moved toward -z in each AI step in which the exit transit holds the mob. */
    private static List<Double> heldSteps(Mob mob) {
        List<Double> steps = new ArrayList<>();
        for (int step = 0; step < 20; step++) {
            double z = mob.m_20189_();
            mob.m_8107_();
            // The first step with a nonzero f_20902_ ends the count, and its move is not recorded.
            // The loop is capped at 20 steps, so the list never holds more than 20.
            if (mob.f_20902_ != 0.0F) return steps;
            steps.add(z - mob.m_20189_());
        }
        return steps;
    }

    @Test
    void onlyGravityChangingPortalsDropCrossPortalCollision() {
        assertFalse(portal.getHasCrossPortalCollision());
        // The same portal kinds with DOWN kept as DOWN still have cross-portal collision.
        assertTrue(new Portal(level, Vec3.f_82478_, new Vec3(0.0D, 0.0D, 1.0D), DESTINATION, Direction.DOWN, Direction.DOWN, false).getHasCrossPortalCollision());
    }

    @Test
    void mobComesOutUnderTheTurnedGravityClearOfThePlaneAndHeldUntilItIsAway() {
        Mob mob = mobGoingThrough();
        portal.teleport(mob);
        assertEquals(Direction.EAST, GravityChangerAPI.getGravityDirection(mob));
        Vec3 eye = mob.m_20182_().m_82549_(GravityChangerAPI.getEyeOffset(mob));
        // The eye sits 1.62 from the feet against the gravity, which for EAST means toward -x. The
        // expected 98.38 is therefore 100 − 1.62, the feet being at DESTINATION's x.
        assertEquals(98.38D, eye.f_82479_, 1.0E-6D);
        assertEquals(64.0D, eye.f_82480_, 1.0E-6D);
        // The eye, the box's max z and the world velocity must all lie on the -z side by at least
        // 1/16, 1/32 and 0.08, with 1e-9 slack on the last two.
        assertTrue(-eye.f_82481_ >= 1.0D / 16.0D);
        AABB box = mob.m_20191_();
        assertTrue(-box.f_82293_ >= 1.0D / 32.0D - 1.0E-9D);
        assertTrue(-GravityChangerAPI.getWorldVelocity(mob).f_82481_ >= 0.08D - 1.0E-9D);
        assertVec(new Vec3(0.0D, 0.0D, -1.0D), mob.m_20154_());
        assertEquals(new BlockPos(99, 64, -10), mob.m_21573_().m_26567_());
        assertEquals(0.0F, mob.f_19789_);

        List<Double> held = heldSteps(mob);
        // Exactly 10 held steps, each moving at least 0.08 toward -z, before the hold lets the mob
        // go.
        assertEquals(10, held.size());
        for (double outward : held) assertTrue(outward >= 0.08D - 1.0E-9D, "moved " + outward);
    }

    @Test
    void mobWithNoFreeSpotGetsItsGravityAndPositionBack() {
        // Every block from (88, 52, -12) to (112, 76, 12) is filled, a 25-block cube around
        // DESTINATION, so no spot there is free.
        for (int x = 88; x <= 112; x++)
            for (int y = 52; y <= 76; y++)
                for (int z = -12; z <= 12; z++) level.setBlock(new BlockPos(x, y, z), true);
        Mob mob = mobGoingThrough();
        portal.teleport(mob);
        assertEquals(Direction.DOWN, GravityChangerAPI.getGravityDirection(mob));
        // The expected spot is 100 − 1.62 on x and 64 − 1.62 on y, with the mob's z of -0.05 kept,
        // under gravity DOWN again.
        assertVec(new Vec3(98.38D, 62.38D, -0.05D), mob.m_20182_());
    }

    @Test
    void playerThroughThePortalIsNotNudgedByTheGravityChangeThatFollows() {
        ServerPlayer player = place(new ServerPlayer(level), 0.0D, 64.0D, -0.05D, Direction.DOWN);
        level.addFreshEntity(player);
        level.tick();
        portal.teleport(player);
        Vec3 arrived = player.m_20182_();
        // Unlike the one-block move in GravityHandlersTest, the tick after this teleport must
        // leave the player where the portal put it.
        level.tick();
        assertEquals(Direction.EAST, GravityChangerAPI.getGravityDirection(player));
        assertVec(arrived, player.m_20182_());
    }

    @Test
    void exitTransitHoldsAStuckMobForItsMaximumAndDropsDeadOrRemovedMobs() {
        level.setBlock(new BlockPos(0, 64, -1), true);
        Vec3 exit = new Vec3(0.0D, 0.0D, -1.0D);
        // Steps held per case are 5 with begin's last argument false and 14 with it true, each the
        // full hold, since the block at (0, 64, -1) keeps the mob from getting away. A mob hurt by
        // 20 or discarded before its first step is held for 0.
        int[] expected = {5, 14, 0, 0};
        for (int i = 0; i < expected.length; i++) {
            Mob mob = place(new Mob(level), 0.5D, 64.0D, 0.3D, Direction.DOWN);
            mob.m_21573_().m_26519_(0.5D, 64.0D, -20.0D, 1.0D);
            PortalMobTransitState.begin(mob, mob.m_20182_(), exit, i == 1);
            if (i == 2) mob.hurt(new DamageSource(new DamageType("generic")), 20.0F);
            if (i == 3) mob.discard();
            assertEquals(expected[i], heldSteps(mob).size(), "case " + i);
        }
    }

    @Test
    void portalGravityInterfaceTreatsMobsThroughTheGravityMod() {
        GravityChangerInterface.OnGravityChangerPresent gravity = GravityChangerInterface.invoker;
        Mob mob = place(new Mob(level), 0.0D, 64.0D, 0.0D, Direction.UP);
        assertVec(new Vec3(0.0D, -1.62D, 0.0D), gravity.getEyeOffset(mob));
        gravity.setWorldVelocity(mob, new Vec3(1.0D, 2.0D, 3.0D));
        // Setting the world velocity (1, 2, 3) on an UP mob negates x and y in m_20184_, as with
        // LAUNCH in GravityHandlersTest. Reading it back gives (1, 2, 3) again.
        assertVec(new Vec3(-1.0D, -2.0D, 3.0D), mob.m_20184_());
        assertVec(new Vec3(1.0D, 2.0D, 3.0D), gravity.getWorldVelocity(mob));
        Projectile arrow = place(new Projectile(level) {}, 0.0D, 64.0D, 0.0D, Direction.UP);
        // A projectile under the same UP gravity gets +1.62, the offset unflipped, so only the mob
        // goes through the gravity mod here.
        assertVec(new Vec3(0.0D, 1.62D, 0.0D), gravity.getEyeOffset(arrow));
    }
}
