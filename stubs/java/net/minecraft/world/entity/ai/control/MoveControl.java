// Stand-in for the game's MoveControl: turns its mob toward the wanted spot and sets it walking there.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;

public class MoveControl {
    protected final Mob f_24974_;
    protected double f_24975_, f_24976_, f_24977_;
    private double speedModifier;
    private boolean hasWanted;

    public MoveControl(Mob mob) { f_24974_ = mob; }

    public boolean m_24995_() { return hasWanted; }
    public double m_24999_() { return speedModifier; }
    public double m_25000_() { return f_24975_; }
    public double m_25001_() { return f_24976_; }
    public double m_25002_() { return f_24977_; }

    public void m_6849_(double x, double y, double z, double speed) {
        f_24975_ = x; f_24976_ = y; f_24977_ = z;
        speedModifier = speed;
        hasWanted = true;
    }

    /** Faces the mob toward the wanted spot by the world's x and z and walks it forward, once per wish. */
    public void m_8126_() {
        if (!hasWanted) {
            f_24974_.f_20902_ = 0.0F;
            return;
        }
        hasWanted = false;
        double dx = f_24975_ - f_24974_.m_20185_(), dz = f_24977_ - f_24974_.m_20189_();
        // The yaw is set at once here; the game turns a mob at most 90 degrees a tick.
        f_24974_.m_146922_((float) Math.toDegrees(Mth.m_14136_(dz, dx)) - 90.0F);
        float speed = (float) (speedModifier * 0.25D);
        f_24974_.m_7910_(speed);
        f_24974_.f_20902_ = speed;
    }
}
