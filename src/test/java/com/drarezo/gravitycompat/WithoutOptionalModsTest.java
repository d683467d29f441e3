package com.drarezo.gravitycompat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.alexmodguy.alexscaves.server.entity.util.MagneticEntityAccessor;

import java.util.Set;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Runs in its own JVM, whose host loads neither alexscaves, ars_nouveau nor immersive_portals. */
class WithoutOptionalModsTest {
    /** A player with a magnetic face of its own, since no alexscaves mixin gives it one here. */
    static final class MagneticPlayer extends ServerPlayer implements MagneticEntityAccessor {
        /**
         * Starts at EAST, not DOWN, so an unchanged face shows the alexscaves handler never ran.
         */
        private Direction face = Direction.EAST;

        MagneticPlayer(ServerLevel level) { super(level); }

        @Override public Direction getMagneticAttachmentFace() { return face; }
        @Override public void setMagneticAttachmentFace(Direction face) { this.face = face; }
    }

    @BeforeAll
    static void loadMod() { new GravityCompatibilityFix(); }

    @Test
    void onlyTheGameMixinApplies() throws Exception {
        // Without the optional mods only the MoveControl mixin has a target to apply to.
        assertEquals(Set.of("GravityAwareMoveControlMixin"), StartTest.appliedMixins());
    }

    @Test
    void alexCavesHandlerIsNotRegistered() {
        MagneticPlayer player = StartTest.start(new MagneticPlayer(new ServerLevel()));
        // The gravity change itself still moves the player from 64 to 65.
        assertEquals(65.0D, player.m_20186_());
        // With alexscaves present an UP player's face would fall back to DOWN, as in
        // AlexCavesTest; here it stays EAST.
        assertEquals(Direction.EAST, player.getMagneticAttachmentFace());
    }
}
