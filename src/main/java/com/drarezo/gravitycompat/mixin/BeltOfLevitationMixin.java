/*
 * Inside the belt's curioTick, swaps the BlockPos.m_6625_(distance) offset for an offset of the
 * same distance along the wearer's gravity direction, so the position the belt checks follows the
 * wearer's gravity.
 */
package com.drarezo.gravitycompat.mixin;

import com.hollingsworth.arsnouveau.common.items.curios.BeltOfLevitation;

import gravitychanger.api.GravityChangerAPI;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import top.theillusivec4.curios.api.SlotContext;

@Mixin(value = BeltOfLevitation.class, remap = false)
public abstract class BeltOfLevitationMixin {

    @Redirect(
            method = "curioTick",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/core/BlockPos;m_6625_(I)Lnet/minecraft/core/BlockPos;",
                    remap = false
            )
    )
    private BlockPos gravitycompat$checkAlongGravity(BlockPos origin, int distance, SlotContext slotContext, ItemStack stack) {
        Direction gravity = GravityChangerAPI.getGravityDirection(slotContext.entity());
        // m_5484_ steps distance blocks along gravity; for example, gravity UP with distance 2
        // gives the block two steps along UP from origin.
        return origin.m_5484_(gravity, distance);
    }
}
