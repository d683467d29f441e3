/*
 * place sets an entity's position and settles the given base gravity on it before returning it.
 * assertVec checks two vectors against a tolerance of 1e-9.
 */
package com.drarezo.gravitycompat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import gravitychanger.api.GravityChangerAPI;
import gravitychanger.api.IEntityGravityData;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Places entities and gives them gravity at once, as the gravity mod does on their next tick. */
final class TestWorld {
    private TestWorld() {}

    static <T extends Entity> T place(T entity, double x, double y, double z, Direction gravity) {
        entity.m_6021_(x, y, z);
        IEntityGravityData data = GravityChangerAPI.getGravityData(entity);
        data.setBaseGravityDirection(gravity);
        // Setting the base direction alone would leave the change to a later tick. These two calls
        // settle it now, so callers can read the new gravity straight away.
        data.updateGravityStatus();
        data.applyGravityChange();
        return entity;
    }

    static void assertVec(Vec3 expected, Vec3 actual) {
        // This passes when expected.m_82546_(actual).m_82556_() is within 1e-9 of 0. The message
        // shows both vectors.
        assertEquals(0.0D, expected.m_82546_(actual).m_82556_(), 1.0E-9D, "expected " + expected + ", was " + actual);
    }
}
