// Stand-in for the game's DamageTypes.
package net.minecraft.world.damagesource;

public final class DamageTypes {
    private DamageTypes() {}

    /** Suffocation inside a block. */
    public static final DamageType f_268612_ = new DamageType("inWall");
}
