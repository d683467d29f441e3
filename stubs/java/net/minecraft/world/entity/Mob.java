// Stand-in for the game's Mob: a living entity steered by its navigation and move control.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private final MoveControl moveControl = new MoveControl(this);
    private final PathNavigation navigation = new PathNavigation(this);

    public Mob(Level level) { super(level); }

    public MoveControl m_21566_() { return moveControl; }
    public PathNavigation m_21573_() { return navigation; }

    @Override
    protected void serverAiStep() {
        navigation.tick();
        // Only navigation and the move control run here; the game's Mob also runs its goals and
        // its look and jump controls.
        moveControl.m_8126_();
    }
}
