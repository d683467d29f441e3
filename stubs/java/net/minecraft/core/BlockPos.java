// Stand-in for the game's BlockPos: the integer position of a block.
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) { super(x, y, z); }

    /** The block holding the point (x, y, z). */
    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** n blocks below. */
    public BlockPos m_6625_(int n) { return m_5484_(Direction.DOWN, n); }

    /** n blocks toward the direction. */
    public BlockPos m_5484_(Direction direction, int n) {
        Vec3i d = direction.m_122436_();
        return new BlockPos(m_123341_() + d.m_123341_() * n, m_123342_() + d.m_123342_() * n, m_123343_() + d.m_123343_() * n);
    }

    public BlockPos m_121945_(Direction direction) { return m_5484_(direction, 1); }
}
