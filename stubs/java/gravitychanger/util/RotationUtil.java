// Stand-in for the gravity mod's RotationUtil: an entity's own frame is the world turned so that its
// gravity points down (0, -1, 0); rotations follow the game's yaw/pitch convention, in degrees.
package gravitychanger.util;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public final class RotationUtil {
    private RotationUtil() {}

    /** Turns a world vector into the frame of an entity with the given gravity. */
    public static Vec3 vecWorldToPlayer(Vec3 v, Direction gravity) {
        double x = v.f_82479_, y = v.f_82480_, z = v.f_82481_;
        return switch (gravity) {
            case DOWN -> v;
            case UP -> new Vec3(-x, -y, z);
            case NORTH -> new Vec3(x, z, -y);
            case SOUTH -> new Vec3(x, -z, y);
            case WEST -> new Vec3(-y, x, z);
            case EAST -> new Vec3(y, -x, z);
        };
    }

    /** The inverse of vecWorldToPlayer. */
    public static Vec3 vecPlayerToWorld(Vec3 v, Direction gravity) {
        double x = v.f_82479_, y = v.f_82480_, z = v.f_82481_;
        return switch (gravity) {
            case DOWN -> v;
            case UP -> new Vec3(-x, -y, z);
            case NORTH -> new Vec3(x, -z, y);
            case SOUTH -> new Vec3(x, z, -y);
            case WEST -> new Vec3(y, -x, z);
            case EAST -> new Vec3(-y, x, z);
        };
    }

    /** The yaw and pitch of a look vector. */
    public static Vec2 vecToRot(Vec3 v) {
        double horizontal = Math.sqrt(v.m_165925_());
        return new Vec2((float) Math.toDegrees(Math.atan2(-v.f_82479_, v.f_82481_)),
                (float) Math.toDegrees(Math.atan2(-v.f_82480_, horizontal)));
    }

    /** The unit look vector of a pitch and a yaw. */
    public static Vec3 rotToVec(float pitch, float yaw) {
        double p = Math.toRadians(pitch), w = Math.toRadians(yaw);
        return new Vec3(-Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }
}
