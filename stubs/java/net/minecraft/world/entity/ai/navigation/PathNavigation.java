// Stand-in for the game's PathNavigation: leads its mob straight toward a target block (no path finding).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private BlockPos target;
    private double speed;

    public PathNavigation(Mob mob) { this.mob = mob; }

    public boolean m_26572_() { return target != null; }
    public BlockPos m_26567_() { return target; }
    public void m_26573_() { target = null; }

    public boolean m_26519_(double x, double y, double z, double speed) {
        target = BlockPos.containing(x, y, z);
        this.speed = speed;
        // Always true here; the game returns false when no path is found.
        return true;
    }

    /** Sets the move control toward the target's centre, until the mob is there. */
    public void tick() {
        if (target == null) return;
        Vec3 goal = Vec3.m_82512_(target);
        if (goal.m_82546_(mob.m_20182_()).m_82556_() < 1.0D) target = null;
        else mob.m_21566_().m_6849_(goal.f_82479_, goal.f_82480_, goal.f_82481_, speed);
    }
}
