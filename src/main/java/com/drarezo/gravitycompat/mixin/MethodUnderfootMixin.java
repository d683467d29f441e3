/*
 * Overrides the four cast entry points of the underfoot spell method for casters whose gravity is
 * not DOWN. Each one cancels at HEAD and returns the result of the shared resolve helper. That
 * helper resolves the spell on the block one step from the caster along its gravity. Casters with
 * DOWN gravity, and a null player from a use context, leave the original methods in charge.
 */
package com.drarezo.gravitycompat.mixin;

import com.hollingsworth.arsnouveau.api.spell.CastResolveType;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;
import com.hollingsworth.arsnouveau.common.spell.method.MethodUnderfoot;

import gravitychanger.api.GravityChangerAPI;

import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = MethodUnderfoot.class, remap = false)
public abstract class MethodUnderfootMixin {

    /**
     * Every entry point funnels here, so the original hit or target is discarded and the result is
     * always SUCCESS once onResolveEffect returns.
     */
    private static CastResolveType gravitycompat$resolve(LivingEntity caster, SpellResolver resolver) {
        Direction gravity = GravityChangerAPI.getGravityDirection(caster);
        // The hit location is the caster's m_20182_ vector. The face comes from
        // gravity.m_122424_(), and the block is the caster's m_20183_ position moved one step
        // (m_121945_) along gravity; the final true fills the constructor's inside flag.
        BlockHitResult hit = new BlockHitResult(
                caster.m_20182_(),
                gravity.m_122424_(),
                caster.m_20183_().m_121945_(gravity),
                true);
        // The effect resolves in the caster's own m_9236_ level, not a level passed to the entry
        // point.
        resolver.onResolveEffect(caster.m_9236_(), hit);
        return CastResolveType.SUCCESS;
    }

    @Inject(method = "onCast", at = @At("HEAD"), cancellable = true)
    private void gravitycompat$onCast(ItemStack stack, LivingEntity caster, Level level, SpellStats stats, SpellContext context, SpellResolver resolver, CallbackInfoReturnable<CastResolveType> cir) {
        if (GravityChangerAPI.getGravityDirection(caster) != Direction.DOWN) {
            cir.setReturnValue(gravitycompat$resolve(caster, resolver));
        }
    }

    @Inject(method = "onCastOnBlock(Lnet/minecraft/world/item/context/UseOnContext;Lcom/hollingsworth/arsnouveau/api/spell/SpellStats;Lcom/hollingsworth/arsnouveau/api/spell/SpellContext;Lcom/hollingsworth/arsnouveau/api/spell/SpellResolver;)Lcom/hollingsworth/arsnouveau/api/spell/CastResolveType;", at = @At("HEAD"), cancellable = true)
    private void gravitycompat$onUseContext(UseOnContext useContext, SpellStats stats, SpellContext context, SpellResolver resolver, CallbackInfoReturnable<CastResolveType> cir) {
        // m_43723_ can yield null for a use context without a player, and the null check lets that
        // case run the original method.
        LivingEntity caster = useContext.m_43723_();
        if (caster != null && GravityChangerAPI.getGravityDirection(caster) != Direction.DOWN) {
            cir.setReturnValue(gravitycompat$resolve(caster, resolver));
        }
    }

    @Inject(method = "onCastOnBlock(Lnet/minecraft/world/phys/BlockHitResult;Lnet/minecraft/world/entity/LivingEntity;Lcom/hollingsworth/arsnouveau/api/spell/SpellStats;Lcom/hollingsworth/arsnouveau/api/spell/SpellContext;Lcom/hollingsworth/arsnouveau/api/spell/SpellResolver;)Lcom/hollingsworth/arsnouveau/api/spell/CastResolveType;", at = @At("HEAD"), cancellable = true)
    private void gravitycompat$onBlockHit(BlockHitResult originalHit, LivingEntity caster, SpellStats stats, SpellContext context, SpellResolver resolver, CallbackInfoReturnable<CastResolveType> cir) {
        if (GravityChangerAPI.getGravityDirection(caster) != Direction.DOWN) {
            cir.setReturnValue(gravitycompat$resolve(caster, resolver));
        }
    }

    @Inject(method = "onCastOnEntity", at = @At("HEAD"), cancellable = true)
    private void gravitycompat$onEntity(ItemStack stack, LivingEntity caster, Entity target, InteractionHand hand, SpellStats stats, SpellContext context, SpellResolver resolver, CallbackInfoReturnable<CastResolveType> cir) {
        if (GravityChangerAPI.getGravityDirection(caster) != Direction.DOWN) {
            cir.setReturnValue(gravitycompat$resolve(caster, resolver));
        }
    }
}
