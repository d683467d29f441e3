// Stand-in for the gravity mod's API: each entity has a base gravity, set at once and applied on its next
// tick (Entity.m_8119_), and keeps its velocity in its own gravity frame.
package gravitychanger.api;

import gravitychanger.util.RotationUtil;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;

public final class GravityChangerAPI {
    private static final Map<Entity, IEntityGravityData> DATA = new WeakHashMap<>();

    private GravityChangerAPI() {}

    public static IEntityGravityData getGravityData(Entity entity) {
        return DATA.computeIfAbsent(entity, GravityData::new);
    }

    public static Direction getGravityDirection(Entity entity) { return getGravityData(entity).getCurrGravityDirection(); }
    public static Direction getBaseGravityDirection(Entity entity) { return getGravityData(entity).getBaseGravityDirection(); }
    public static void setBaseGravityDirection(Entity entity, Direction direction) { getGravityData(entity).setBaseGravityDirection(direction); }

    /** From the feet to the eyes, along the entity's own up. */
    public static Vec3 getEyeOffset(Entity entity) {
        return RotationUtil.vecPlayerToWorld(new Vec3(0.0D, entity.m_20192_(), 0.0D), getGravityDirection(entity));
    }

    public static Vec3 getWorldVelocity(Entity entity) {
        return RotationUtil.vecPlayerToWorld(entity.m_20184_(), getGravityDirection(entity));
    }

    public static void setWorldVelocity(Entity entity, Vec3 velocity) {
        entity.m_20256_(RotationUtil.vecWorldToPlayer(velocity, getGravityDirection(entity)));
    }

    private static final class GravityData implements IEntityGravityData {
        private final Entity entity;
        private Direction base = Direction.DOWN, wanted = Direction.DOWN, current = Direction.DOWN;

        GravityData(Entity entity) { this.entity = entity; }

        @Override public Direction getBaseGravityDirection() { return base; }
        @Override public void setBaseGravityDirection(Direction direction) { base = direction; }
        @Override public void updateGravityStatus() { wanted = base; }
        @Override public Direction getCurrGravityDirection() { return current; }

        @Override
        public void applyGravityChange() {
            current = wanted;
            MinecraftForge.EVENT_BUS.post(new GravityUpdateEvent(entity, this));
        }
    }
}
