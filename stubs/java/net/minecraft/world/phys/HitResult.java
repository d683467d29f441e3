// Stand-in for the game's HitResult: what a ray or spell hit.
package net.minecraft.world.phys;

public abstract class HitResult {
}
