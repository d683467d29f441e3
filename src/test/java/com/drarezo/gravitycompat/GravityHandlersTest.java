/*
 * Tests the mod's handlers under changed gravity. Projectiles a player shoots are turned into its
 * frame, and the base gravity is set again on certain ticks after a dimension change. A gravity
 * change moves a player one block once and then guards it for ten ticks, and a change announced
 * through GravitySafetyCompat moves nobody. A mob's MoveControl turns it toward its target the
 * same way under UP as under DOWN.
 */
package com.drarezo.gravitycompat;

import static com.drarezo.gravitycompat.TestWorld.assertVec;
import static com.drarezo.gravitycompat.TestWorld.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hollingsworth.arsnouveau.common.entity.EntityProjectileSpell;

import gravitychanger.api.GravityChangerAPI;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GravityHandlersTest {
    private static final Vec3 LAUNCH = new Vec3(0.3D, 0.4D, 1.0D);
    private final ServerLevel level = new ServerLevel();

    @BeforeAll
    static void loadMod() { new GravityCompatibilityFix(); }

    private ServerPlayer player(Direction gravity) {
        ServerPlayer player = place(new ServerPlayer(level), 0.5D, 64.0D, 0.5D, gravity);
        level.addFreshEntity(player);
        return player;
    }

    /** A projectile shot with LAUNCH by the owner, from dy above (0.5, 64, 0.5). */
    private <T extends Projectile> T launch(T projectile, Entity owner, double dy, int age) {
        projectile.setOwner(owner);
        projectile.m_6021_(0.5D, 64.0D + dy, 0.5D);
        projectile.m_20256_(LAUNCH);
        // The age is written straight into f_19797_. Age 0 counts as a fresh launch; the next test
        // shows that age 1 leaves the projectile untouched.
        projectile.f_19797_ = age;
        level.addFreshEntity(projectile);
        return projectile;
    }

    @Test
    void projectileFromTheEyesIsTurnedIntoItsOwnersFrame() {
        Projectile arrow = launch(new Projectile(level) {}, player(Direction.UP), 1.52D, 0);
        // A spawn 1.52 above the UP player's feet at y 64 is moved to 1.52 below them, y 62.48.
        // LAUNCH (0.3, 0.4, 1.0) has its x and y negated.
        assertVec(new Vec3(0.5D, 62.48D, 0.5D), arrow.m_20182_());
        assertVec(new Vec3(-0.3D, -0.4D, 1.0D), arrow.m_20184_());
        // After the turn, m_20154_ must be the unit vector of the new m_20184_, and f_19859_ and
        // f_19860_ must equal m_146908_ and m_146909_.
        assertVec(arrow.m_20184_().m_82541_(), arrow.m_20154_());
        assertEquals(arrow.m_146908_(), arrow.f_19859_);
        assertEquals(arrow.m_146909_(), arrow.f_19860_);
    }

    @Test
    void projectilesThatAreNotFreshLaunchesUnderChangedGravity() {
        ServerPlayer up = player(Direction.UP);
        // These are a projectile with no owner, one with a DOWN owner and one at age 1. All three
        // keep their spawn at 65.52 and LAUNCH.
        for (Projectile untouched : new Projectile[] {launch(new Projectile(level) {}, null, 1.52D, 0),
                launch(new Projectile(level) {}, player(Direction.DOWN), 1.52D, 0), launch(new Projectile(level) {}, up, 1.52D, 1)}) {
            assertVec(new Vec3(0.5D, 65.52D, 0.5D), untouched.m_20182_());
            assertVec(LAUNCH, untouched.m_20184_());
        }
        Projectile far = launch(new Projectile(level) {}, up, 5.0D, 0);
        // A spawn 5 above the feet is not moved and stays at y 69, yet its m_20184_ is still
        // turned.
        assertVec(new Vec3(0.5D, 69.0D, 0.5D), far.m_20182_());
        assertVec(new Vec3(-0.3D, -0.4D, 1.0D), far.m_20184_());
        EntityProjectileSpell spell = launch(new EntityProjectileSpell(level), up, 1.52D, 0);
        // For an EntityProjectileSpell the position is moved like the arrow's but LAUNCH is kept,
        // so its velocity is left to its own shoot handling.
        assertVec(new Vec3(0.5D, 62.48D, 0.5D), spell.m_20182_());
        assertVec(LAUNCH, spell.m_20184_());
    }

    @Test
    void dimensionChangeSetsTheBaseGravityAgainOnTheSecondAndSixthTick() {
        ServerPlayer player = player(Direction.UP);
        ServerLevel nether = new ServerLevel();
        player.changeDimension(nether);
        Direction[] expected = {Direction.DOWN, Direction.UP, Direction.DOWN, Direction.DOWN, Direction.DOWN, Direction.UP, Direction.DOWN};
        for (int tick = 0; tick < expected.length; tick++) {
            // The base gravity is forced to DOWN before every tick. Reading UP after a tick
            // therefore shows the mod set the player's earlier UP gravity again on that tick,
            // which is expected only on ticks 2 and 6 of 7.
            GravityChangerAPI.setBaseGravityDirection(player, Direction.DOWN);
            nether.tick();
            assertEquals(expected[tick], GravityChangerAPI.getBaseGravityDirection(player), "tick " + (tick + 1));
        }
    }

    @Test
    void gravityChangeMovesThePlayerOnceAndSparesItFromWallsForTenTicks() {
        ServerPlayer player = player(Direction.DOWN);
        level.tick();
        assertEquals(64.0D, player.m_20186_());
        player.f_19789_ = 3.0F;
        GravityChangerAPI.setBaseGravityDirection(player, Direction.UP);
        level.tick();
        // The change moves the player one block, from 64 to 65, and brings f_19789_ from 3 back to
        // 0.
        assertEquals(65.0D, player.m_20186_());
        assertEquals(0.0F, player.f_19789_);
        level.setBlock(new BlockPos(0, 63, 0), true);
        for (int tick = 0; tick < 9; tick++) level.tick();
        assertEquals(65.0D, player.m_20186_());
        assertEquals(20.0F, player.m_21223_());
        assertTrue(player.hurt(new DamageSource(new DamageType("generic")), 2.0F));
        level.tick();
        // The change tick and the 9 ticks after it make 10 ticks in which the block at y 63 leaves
        // the player untouched. On the 11th, health ends at 17 rather than 20 − 2 = 18, so one
        // more point is lost once the ten ticks are over.
        assertEquals(17.0F, player.m_21223_());
    }

    @Test
    void portalAnnouncedChangeMovesNobodyWithinItsWindow() {
        ServerPlayer announced = player(Direction.DOWN), late = player(Direction.DOWN);
        level.tick();
        GravitySafetyCompat.markImmersivePortalGravityChange(announced, Direction.UP);
        GravitySafetyCompat.markImmersivePortalGravityChange(late, Direction.UP);
        GravityChangerAPI.setBaseGravityDirection(announced, Direction.UP);
        level.tick();
        // The change for late comes one tick after its mark, outside the window. It is therefore
        // moved the usual block to 65, while announced stays at 64.
        GravityChangerAPI.setBaseGravityDirection(late, Direction.UP);
        level.tick();
        assertEquals(64.0D, announced.m_20186_());
        assertEquals(65.0D, late.m_20186_());
    }

    @Test
    void mobFacesItsWantedSpotInItsOwnFrame() {
        for (Direction gravity : new Direction[] {Direction.UP, Direction.DOWN}) {
            Mob mob = place(new Mob(level), 0.0D, 64.0D, 0.0D, gravity);
            mob.m_21566_().m_6849_(3.0D, 64.0D, 4.0D, 1.0D);
            mob.m_21566_().m_8126_();
            // The target (3, 64, 4) lies 3 along x and 4 along z from the mob at the origin, so
            // the unit look is (3, 0, 4) / 5 = (0.6, 0, 0.8). UP must give the same world look as
            // DOWN.
            assertVec(new Vec3(0.6D, 0.0D, 0.8D), mob.m_20154_());
        }
    }
}
