// Stand-in for immersive_portals' bridge to the gravity mod: through the gravity mod for players, plain
// for other entities.
package qouteall.imm_ptl.core.compat;

import gravitychanger.api.GravityChangerAPI;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class GravityChangerInterface {
    public static OnGravityChangerPresent invoker = new OnGravityChangerPresent();

    public static class OnGravityChangerPresent {
        public Vec3 getEyeOffset(Entity entity) {
            return entity instanceof Player ? GravityChangerAPI.getEyeOffset(entity) : new Vec3(0.0D, entity.m_20192_(), 0.0D);
        }

        public Vec3 getWorldVelocity(Entity entity) {
            return entity instanceof Player ? GravityChangerAPI.getWorldVelocity(entity) : entity.m_20184_();
        }

        public void setWorldVelocity(Entity entity, Vec3 velocity) {
            if (entity instanceof Player) GravityChangerAPI.setWorldVelocity(entity, velocity);
            else entity.m_20256_(velocity);
        }
    }
}
