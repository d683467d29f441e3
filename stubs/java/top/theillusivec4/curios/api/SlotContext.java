// Stand-in for curios' SlotContext: the curio slot an item is worn in, and its wearer.
package top.theillusivec4.curios.api;

import net.minecraft.world.entity.LivingEntity;

/**
 * Only the wearer here; curios' record also holds the slot identifier and index.
 */
public record SlotContext(LivingEntity entity) {
}
