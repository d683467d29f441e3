// Stand-in for the game's ItemStack: the items here carry no state that the mods read.
package net.minecraft.world.item;

public class ItemStack {
}
