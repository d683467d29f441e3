// Stand-in for Forge's ModList: which mods are loaded, as the loader found them.
package net.minecraftforge.fml;

import net.minecraftforge.fml.loading.FMLLoader;

public final class ModList {
    private static final ModList INSTANCE = new ModList();

    private ModList() {}

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return FMLLoader.getLoadingModList().getModFileById(modId) != null; }
}
