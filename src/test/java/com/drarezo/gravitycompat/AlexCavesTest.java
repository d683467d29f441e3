/*
 * Checks how the mod meets the magnetic face that alexscaves' Entity mixin gives every entity,
 * read and set through MagneticEntityAccessor. A player under gravity UP must have its face reset
 * to DOWN, the value meaning no attachment, when the level ticks. A player under gravity DOWN
 * keeps its face. An entity under UP must get no magnetic pull in m_8119_.
 */
package com.drarezo.gravitycompat;

import static com.drarezo.gravitycompat.TestWorld.assertVec;
import static com.drarezo.gravitycompat.TestWorld.place;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.alexmodguy.alexscaves.server.entity.util.MagneticEntityAccessor;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AlexCavesTest {
    private final ServerLevel level = new ServerLevel();

    @BeforeAll
    static void loadMod() { new GravityCompatibilityFix(); }

    /**
     * The alexscaves Entity mixin adds MagneticEntityAccessor to Entity, so this cast holds for
     * any entity here.
     */
    private static MagneticEntityAccessor magnetic(Entity entity) { return (MagneticEntityAccessor) entity; }

    @Test
    void playerUnderChangedGravityLetsGoOfItsMagneticFaceAtTheStartOfItsTick() {
        ServerPlayer up = place(new ServerPlayer(level), 0.5D, 64.0D, 0.5D, Direction.UP);
        ServerPlayer down = place(new ServerPlayer(level), 0.5D, 64.0D, 0.5D, Direction.DOWN);
        magnetic(up).setMagneticAttachmentFace(Direction.EAST);
        magnetic(down).setMagneticAttachmentFace(Direction.EAST);
        // An END-phase player tick event alone leaves EAST in place, so the reset must come from
        // the level tick below.
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, up));
        assertEquals(Direction.EAST, magnetic(up).getMagneticAttachmentFace());
        level.addFreshEntity(up);
        level.addFreshEntity(down);
        level.tick();
        assertEquals(Direction.DOWN, magnetic(up).getMagneticAttachmentFace());
        assertEquals(Direction.EAST, magnetic(down).getMagneticAttachmentFace());
    }

    @Test
    void magneticTickDoesNothingWhileGravityIsNotDown() {
        for (Direction gravity : new Direction[] {Direction.UP, Direction.DOWN}) {
            Projectile arrow = place(new Projectile(level) {}, 0.0D, 64.0D, 0.0D, gravity);
            magnetic(arrow).setMagneticAttachmentFace(Direction.EAST);
            arrow.m_8119_();
            // The UP arrow's m_20184_ must stay Vec3.f_82478_, so no pull was added. The DOWN
            // arrow gets the pull of 0.1 along EAST, giving (0.1, 0, 0).
            assertVec(gravity == Direction.UP ? Vec3.f_82478_ : new Vec3(0.1D, 0.0D, 0.0D), arrow.m_20184_());
        }
    }
}
