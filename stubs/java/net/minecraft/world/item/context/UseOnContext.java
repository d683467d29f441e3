// Stand-in for the game's UseOnContext: an item used on a block, by a player or by a machine.
package net.minecraft.world.item.context;

import net.minecraft.world.entity.player.Player;

public class UseOnContext {
    private final Player player;

    public UseOnContext(Player player) { this.player = player; }

    /** The player using the item, or null. */
    public Player m_43723_() { return player; }
}
