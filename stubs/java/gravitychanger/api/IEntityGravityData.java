// Stand-in for the gravity mod's per-entity gravity data.
package gravitychanger.api;

import net.minecraft.core.Direction;

public interface IEntityGravityData {
    Direction getBaseGravityDirection();
    void setBaseGravityDirection(Direction direction);
    /** Works out the gravity the entity should have now, from its base gravity. */
    void updateGravityStatus();
    /** Makes the worked-out gravity the current one and posts GravityUpdateEvent. */
    void applyGravityChange();
    Direction getCurrGravityDirection();
}
