/*
 * Checks the mod's start-up. MIXIN_TARGETS pairs each mixin name with the class it changes, and
 * appliedMixins loads each target and asks Mixin which of the mod's mixins were recorded. The
 * config test requires the list in gravity_compatibility_fix.mixins.json to match both. start is a
 * shared run, also used by WithoutOptionalModsTest, after which a player given gravity UP must
 * stand at y 65.
 */
package com.drarezo.gravitycompat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import gravitychanger.api.GravityChangerAPI;

import java.io.InputStreamReader;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.Mixins;

class StartTest {
    /**
     * Its key set must equal the config's "mixins" array exactly, so a mixin added to one must be
     * added to the other.
     */
    static final Map<String, String> MIXIN_TARGETS = Map.ofEntries(
            Map.entry("AlexEntityMixin", "net.minecraft.world.entity.Entity"),
            Map.entry("ArsProjectileMixin", "com.hollingsworth.arsnouveau.common.entity.EntityProjectileSpell"),
            Map.entry("BeltOfLevitationMixin", "com.hollingsworth.arsnouveau.common.items.curios.BeltOfLevitation"),
            Map.entry("EffectKnockbackMixin", "com.hollingsworth.arsnouveau.common.spell.effect.EffectKnockback"),
            Map.entry("EffectLeapMixin", "com.hollingsworth.arsnouveau.common.spell.effect.EffectLeap"),
            Map.entry("GravityAwareMoveControlMixin", "net.minecraft.world.entity.ai.control.MoveControl"),
            Map.entry("ImmersivePortalGravityInterfaceMixin", "qouteall.imm_ptl.core.compat.GravityChangerInterface$OnGravityChangerPresent"),
            Map.entry("JumpingRingMixin", "com.hollingsworth.arsnouveau.common.items.curios.JumpingRing"),
            Map.entry("LivingEntityPortalExitMixin", "net.minecraft.world.entity.LivingEntity"),
            Map.entry("MethodUnderfootMixin", "com.hollingsworth.arsnouveau.common.spell.method.MethodUnderfoot"),
            Map.entry("PortalMobGravityMixin", "qouteall.imm_ptl.core.portal.Portal"));

    /** The names of this mod's mixins that have been applied to their targets. */
    static Set<String> appliedMixins() throws ClassNotFoundException {
        Set<String> applied = new TreeSet<>();
        for (Map.Entry<String, String> mixin : MIXIN_TARGETS.entrySet()) {
            // Mixins apply when their target class loads, so each target is loaded first;
            // otherwise its mixin would not be recorded.
            Class.forName(mixin.getValue());
            // Mixin records an applied mixin on the mixin's own class info.
            if (!Mixins.getMixinsForClass("com/drarezo/gravitycompat/mixin/" + mixin.getKey()).isEmpty()) applied.add(mixin.getKey());
        }
        return applied;
    }

    @BeforeAll
    static void loadMod() { new GravityCompatibilityFix(); }

    /** The start: the player, added to its level at y 64, ticks once, gets gravity UP and ticks twice more. */
    static <T extends ServerPlayer> T start(T player) {
        // The player's own level is used, so start works for any ServerPlayer subclass that was
        // built with a ServerLevel.
        ServerLevel level = (ServerLevel) player.m_9236_();
        level.addFreshEntity(TestWorld.place(player, 0.5D, 64.0D, 0.5D, Direction.DOWN));
        level.tick();
        GravityChangerAPI.setBaseGravityDirection(player, Direction.UP);
        level.tick();
        // Two ticks follow the change, and the player must still be at 65, not 66, so the
        // one-block move happens only once.
        level.tick();
        return player;
    }

    @Test
    void playerMovesOneBlockTowardItsNewGravity() {
        assertEquals(65.0D, start(new ServerPlayer(new ServerLevel())).m_20186_());
    }

    @Test
    void everyMixinOfTheConfigApplies() throws Exception {
        JsonObject config = new Gson().fromJson(new InputStreamReader(
                getClass().getResourceAsStream("/gravity_compatibility_fix.mixins.json")), JsonObject.class);
        Set<String> listed = new TreeSet<>();
        config.getAsJsonArray("mixins").forEach(name -> listed.add(name.getAsString()));
        assertEquals(new TreeSet<>(MIXIN_TARGETS.keySet()), listed);
        // Every listed mixin must also be applied, so a config entry whose target never loads or
        // whose mixin fails to apply makes this test fail.
        assertEquals(listed, appliedMixins());
    }
}
