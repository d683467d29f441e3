// Stand-in for the game's LivingEntity: health, movement input and speed, body and head yaw; its AI step
// ends in travel, which moves it.
package net.minecraft.world.entity;

import gravitychanger.api.GravityChangerAPI;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

public abstract class LivingEntity extends Entity {
    public float f_20900_, f_20901_, f_20902_;
    public float f_20884_, f_20886_;
    private float speed, yBodyRot, yHeadRot, health = 20.0F;

    protected LivingEntity(Level level) { super(level); }

    public void m_7910_(float speed) { this.speed = speed; }
    public void m_5618_(float yaw) { yBodyRot = yaw; }
    public void m_5616_(float yaw) { yHeadRot = yaw; }
    public float m_21223_() { return health; }
    @Override public boolean m_6084_() { return super.m_6084_() && health > 0.0F; }

    /** Hurts the entity, posting LivingAttackEvent; a cancelled event deals no damage. */
    public boolean hurt(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        // Health drops by the full amount here and may go below zero; the game applies armor and a
        // hurt cooldown, and clamps health.
        health -= amount;
        return true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Eyes inside a solid block suffocate.
        Vec3 eye = m_20182_().m_82549_(GravityChangerAPI.getEyeOffset(this));
        if (level.isSolid(BlockPos.containing(eye.f_82479_, eye.f_82480_, eye.f_82481_)))
            hurt(new DamageSource(DamageTypes.f_268612_), 1.0F);
        m_8107_();
    }

    /** The AI step: the entity's own steering, then travel with its movement input. */
    public void m_8107_() {
        serverAiStep();
        this.m_7023_(new Vec3(f_20900_, f_20901_, f_20902_));
    }

    protected void serverAiStep() {}

    /** Travel: the input, turned by the yaw and scaled by the speed, adds to the velocity; then it moves, with drag. */
    public void m_7023_(Vec3 input) {
        double sin = Math.sin(Math.toRadians(m_146908_())), cos = Math.cos(Math.toRadians(m_146908_()));
        Vec3 push = new Vec3(input.f_82479_ * cos - input.f_82481_ * sin, input.f_82480_, input.f_82481_ * cos + input.f_82479_ * sin);
        m_20256_(m_20184_().m_82549_(push.m_82490_(speed)));
        move(GravityChangerAPI.getWorldVelocity(this));
        m_20256_(m_20184_().m_82490_(0.91D));
    }
}
