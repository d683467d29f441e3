// Stand-in for the gravity mod's GravityUpdateEvent: posted each time an entity's gravity is applied.
package gravitychanger.api;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Event;

public class GravityUpdateEvent extends Event {
    private final Entity entity;
    private final IEntityGravityData gravity;

    public GravityUpdateEvent(Entity entity, IEntityGravityData gravity) {
        this.entity = entity;
        this.gravity = gravity;
    }

    public Entity getEntity() { return entity; }
    public IEntityGravityData getGravity() { return gravity; }
}
