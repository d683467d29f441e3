// Stand-in for the game's Direction: the six axis directions.
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final Vec3i normal;

    Direction(int x, int y, int z) { this.normal = new Vec3i(x, y, z); }

    /** The opposite direction. */
    public Direction m_122424_() { return values()[ordinal() ^ 1]; }

    /** The unit normal. */
    public Vec3i m_122436_() { return normal; }
}
