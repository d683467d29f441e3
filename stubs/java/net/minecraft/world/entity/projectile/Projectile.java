// Stand-in for the game's Projectile: an entity with an owner, shot along a vector.
package net.minecraft.world.entity.projectile;

import java.util.Random;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private static final Random RANDOM = new Random();
    private Entity owner;

    protected Projectile(Level level) { super(level); }

    public Entity m_19749_() { return owner; }
    public void setOwner(Entity owner) { this.owner = owner; }

    /** Sets the velocity along (x, y, z) at the given speed, spread by the inaccuracy. */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 spread = new Vec3(RANDOM.nextGaussian(), RANDOM.nextGaussian(), RANDOM.nextGaussian()).m_82490_(0.0075D * inaccuracy);
        m_20256_(new Vec3(x, y, z).m_82541_().m_82549_(spread).m_82490_(velocity));
    }
}
