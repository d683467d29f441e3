// Stand-in for Forge's EntityJoinLevelEvent: posted when an entity is added to a level; cancelable.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class EntityJoinLevelEvent extends EntityEvent {
    public EntityJoinLevelEvent(Entity entity, Level level) { super(entity); }

    @Override public boolean isCancelable() { return true; }
}
