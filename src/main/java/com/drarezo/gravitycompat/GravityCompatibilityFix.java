/*
 * Mod entry point that registers the gravity compatibility handlers on the Forge event bus.
 * AlexCavesCompat is registered only when alexscaves is loaded, since its handler uses that mod's
 * MagneticEntityAccessor.
 */
package com.drarezo.gravitycompat;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

@Mod(GravityCompatibilityFix.MOD_ID)
public final class GravityCompatibilityFix {
    public static final String MOD_ID = "gravity_compatibility_fix";

    public GravityCompatibilityFix() {
        MinecraftForge.EVENT_BUS.register(ProjectileCompat.class);
        MinecraftForge.EVENT_BUS.register(DimensionGravityCompat.class);
        MinecraftForge.EVENT_BUS.register(GravitySafetyCompat.class);
        if (ModList.get().isLoaded("alexscaves")) MinecraftForge.EVENT_BUS.register(AlexCavesCompat.class);
    }
}
