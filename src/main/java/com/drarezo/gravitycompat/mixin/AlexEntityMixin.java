/*
 * Registers an empty mixin on Entity at priority 500; it adds no members or injections.
 */
package com.drarezo.gravitycompat.mixin;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(value = Entity.class, priority = 500)
public abstract class AlexEntityMixin {
}
