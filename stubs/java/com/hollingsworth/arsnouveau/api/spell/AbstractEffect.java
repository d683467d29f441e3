// Stand-in for ars_nouveau's AbstractEffect: a spell part that acts on an entity or a block it is resolved on.
package com.hollingsworth.arsnouveau.api.spell;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

public abstract class AbstractEffect {
    public void onResolveEntity(EntityHitResult hit, Level level, LivingEntity shooter, SpellStats stats, SpellContext context, SpellResolver resolver) {}

    public void onResolveBlock(BlockHitResult hit, Level level, LivingEntity shooter, SpellStats stats, SpellContext context, SpellResolver resolver) {}
}
