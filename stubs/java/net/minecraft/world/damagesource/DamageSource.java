// Stand-in for the game's DamageSource.
package net.minecraft.world.damagesource;

public class DamageSource {
    private final DamageType type;

    public DamageSource(DamageType type) { this.type = type; }

    /** Whether this damage is of the given type. */
    public boolean m_276093_(DamageType type) { return this.type == type; }
}
