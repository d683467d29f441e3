/*
 * Mixin config plugin that chooses which mixins apply and patches bytecode after one of them is
 * applied. shouldApplyMixin matches mixin class names by suffix and admits each group only when
 * its mod (alexscaves, ars_nouveau or immersive_portals) is in the loading mod list. postApply
 * acts only after AlexEntityMixin and prepends a gravity guard to selected methods of the target
 * class.
 */
package com.drarezo.gravitycompat;

import java.util.List;
import java.util.Set;

import net.minecraftforge.fml.loading.FMLLoader;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

public final class CompatMixinPlugin implements IMixinConfigPlugin {
    @Override public void onLoad(String mixinPackage) {}
    @Override public String getRefMapperConfig() { return null; }
    /**
     * Checks FMLLoader's loading mod list; a null lookup by id means the mod is absent.
     */
    private static boolean loaded(String modId) { return FMLLoader.getLoadingModList().getModFileById(modId) != null; }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        if (mixinClassName.endsWith("AlexEntityMixin")) return loaded("alexscaves");
        if (mixinClassName.endsWith("BeltOfLevitationMixin")
                || mixinClassName.endsWith("MethodUnderfootMixin")
                || mixinClassName.endsWith("ArsProjectileMixin")
                || mixinClassName.endsWith("EffectLeapMixin")
                || mixinClassName.endsWith("EffectKnockbackMixin")
                || mixinClassName.endsWith("JumpingRingMixin")) return loaded("ars_nouveau");
        if (mixinClassName.endsWith("PortalMobGravityMixin")
                || mixinClassName.endsWith("LivingEntityPortalExitMixin")
                || mixinClassName.endsWith("ImmersivePortalGravityInterfaceMixin")) return loaded("immersive_portals");
        // A mixin matched by none of the suffixes above is always applied.
        return true;
    }

    @Override public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {}
    @Override public List<String> getMixins() { return null; }
    @Override public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {}

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
        if (!mixinClassName.endsWith("AlexEntityMixin")) return;
        for (MethodNode method : targetClass.methods) {
            String name = method.name.toLowerCase();
            // Only methods whose descriptor ends in )V are patched, because the injected bare
            // RETURN is valid only in a void method.
            if (!method.desc.endsWith(")V")) continue;
            // Names are lower-cased first, so a method named Ac_Tick still matches ac_tick.
            if (!name.contains("ac_collide") && !name.contains("ac_tick") && !name.contains("ac_turn")
                    && !name.contains("ac_geteyeposition") && !name.contains("ac_makeboundingbox")) continue;
            LabelNode continueLabel = new LabelNode();
            InsnList guard = new InsnList();
            // The guard loads local slot 0 and calls hasNonstandardGravity. When the call yields
            // false, IFEQ jumps past the RETURN into the original body. So the body runs only
            // under DOWN gravity and is skipped otherwise.
            guard.add(new VarInsnNode(Opcodes.ALOAD, 0));
            guard.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/drarezo/gravitycompat/GravityCompatHooks",
                    "hasNonstandardGravity", "(Lnet/minecraft/world/entity/Entity;)Z", false));
            guard.add(new JumpInsnNode(Opcodes.IFEQ, continueLabel));
            guard.add(new InsnNode(Opcodes.RETURN));
            guard.add(continueLabel);
            // insert with no anchor places the guard before the method's first instruction.
            method.instructions.insert(guard);
        }
    }
}
