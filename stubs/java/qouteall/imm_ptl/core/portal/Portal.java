// Stand-in for immersive_portals' Portal: a portal at this entity's position, facing along its normal,
// shows the destination; the rotation between the two sides turns the direction rotateFrom into rotateTo.
package qouteall.imm_ptl.core.portal;

import gravitychanger.api.GravityChangerAPI;
import gravitychanger.util.RotationUtil;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import qouteall.imm_ptl.core.compat.GravityChangerInterface;

public class Portal extends Entity {
    private final Vec3 normal, destination;
    private final Direction rotateFrom, rotateTo;
    private final boolean teleportChangesGravity;

    public Portal(Level level, Vec3 origin, Vec3 normal, Vec3 destination, Direction rotateFrom, Direction rotateTo, boolean teleportChangesGravity) {
        super(level);
        m_146884_(origin);
        this.normal = normal;
        this.destination = destination;
        this.rotateFrom = rotateFrom;
        this.rotateTo = rotateTo;
        this.teleportChangesGravity = teleportChangesGravity;
    }

    public boolean getTeleportChangesGravity() { return teleportChangesGravity; }
    public boolean getHasCrossPortalCollision() { return true; }
    public Vec3 getDestPos() { return destination; }

    public Vec3 transformLocalVecNonScale(Vec3 v) {
        return RotationUtil.vecPlayerToWorld(RotationUtil.vecWorldToPlayer(v, rotateFrom), rotateTo);
    }

    public Vec3 transformPoint(Vec3 point) { return destination.m_82549_(transformLocalVecNonScale(point.m_82546_(m_20182_()))); }

    /** The way out of the destination side: going into the portal, turned. */
    public Vec3 getContentDirection() { return transformLocalVecNonScale(normal.m_82490_(-1.0D)); }

    public Direction getTransformedGravityDirection(Direction gravity) {
        Vec3 turned = transformLocalVecNonScale(Vec3.m_82528_(gravity.m_122436_()));
        for (Direction direction : Direction.values())
            if (Vec3.m_82528_(direction.m_122436_()).m_82526_(turned) > 0.5D) return direction;
        return gravity;
    }

    /** Moves the entity to the other side, its eye point and velocity carried through. */
    public void teleport(Entity entity) {
        GravityChangerInterface.OnGravityChangerPresent gravity = GravityChangerInterface.invoker;
        Vec3 eye = transformPoint(entity.m_20182_().m_82549_(gravity.getEyeOffset(entity)));
        Vec3 velocity = transformLocalVecNonScale(gravity.getWorldVelocity(entity));
        entity.m_146884_(eye.m_82546_(gravity.getEyeOffset(entity)));
        gravity.setWorldVelocity(entity, velocity);
        onEntityTeleportedOnServer(entity);
        // A gravity-changing portal then turns a player's gravity.
        if (teleportChangesGravity && entity instanceof Player)
            GravityChangerAPI.setBaseGravityDirection(entity, getTransformedGravityDirection(GravityChangerAPI.getGravityDirection(entity)));
    }

    public void onEntityTeleportedOnServer(Entity entity) {
        entity.m_146867_();
    }
}
