// Stand-in for the game's Entity. The gravity mod's patches to entities are folded in: each tick applies
// the entity's gravity, and its velocity, look, eye and box are taken in its own gravity frame.
package net.minecraft.world.entity;

import gravitychanger.api.GravityChangerAPI;
import gravitychanger.api.IEntityGravityData;
import gravitychanger.util.RotationUtil;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final UUID uuid = UUID.randomUUID();
    protected Level level;
    private double x, y, z;
    private float yRot, xRot;
    public float f_19859_, f_19860_;
    public float f_19789_;
    public int f_19797_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private boolean onGround, removed;
    protected float width = 0.6F, height = 1.8F, eyeHeight = 1.62F;

    protected Entity(Level level) { this.level = level; }

    public UUID m_20148_() { return uuid; }
    public Level m_9236_() { return level; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public BlockPos m_20183_() { return BlockPos.containing(x, y, z); }
    public float m_20192_() { return eyeHeight; }

    public void m_146884_(Vec3 pos) { x = pos.f_82479_; y = pos.f_82480_; z = pos.f_82481_; }
    public void m_6021_(double x, double y, double z) { m_146884_(new Vec3(x, y, z)); }

    /** The box: width wide and height tall along the entity's own up. */
    public AABB m_20191_() {
        Direction gravity = GravityChangerAPI.getGravityDirection(this);
        Vec3 a = RotationUtil.vecPlayerToWorld(new Vec3(-width / 2, 0, -width / 2), gravity).m_82549_(m_20182_());
        Vec3 b = RotationUtil.vecPlayerToWorld(new Vec3(width / 2, height, width / 2), gravity).m_82549_(m_20182_());
        return new AABB(a.f_82479_, a.f_82480_, a.f_82481_, b.f_82479_, b.f_82480_, b.f_82481_);
    }

    /** The velocity, in the entity's own gravity frame. */
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 velocity) { deltaMovement = velocity; }
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }
    public boolean m_20096_() { return onGround; }

    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yaw) { yRot = yaw; }
    public void m_146926_(float pitch) { xRot = pitch; }

    /** The look vector in the world, from the yaw and pitch in the entity's own frame. */
    public Vec3 m_20154_() {
        return RotationUtil.vecPlayerToWorld(RotationUtil.rotToVec(xRot, yRot), GravityChangerAPI.getGravityDirection(this));
    }

    /** Previous rotation := current (the previous position is not kept here). */
    public void m_146867_() {
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    public boolean m_213877_() { return removed; }
    public void discard() { removed = true; }
    public boolean m_6084_() { return !removed; }

    /** One tick: the gravity mod updates and applies the entity's gravity. */
    public void m_8119_() {
        // Unlike the game, no base tick runs here: only the counter and the gravity change.
        f_19797_++;
        IEntityGravityData gravity = GravityChangerAPI.getGravityData(this);
        gravity.updateGravityStatus();
        gravity.applyGravityChange();
    }

    /** Moves by a world vector when the way is free; a blocked entity stops. */
    public void move(Vec3 movement) {
        // Unlike the game, which slides and zeroes only blocked axes, a blocked move here is
        // dropped and all velocity zeroed.
        onGround = !level.m_45756_(this, m_20191_().m_82383_(movement));
        if (onGround) m_20256_(Vec3.f_82478_);
        else m_146884_(m_20182_().m_82549_(movement));
    }
}
