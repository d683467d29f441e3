// Stand-in for Forge's FMLLoader: the host (host.HostAgent) hands it the loaded mods.
package net.minecraftforge.fml.loading;

import java.util.List;

public final class FMLLoader {
    private static LoadingModList loadingModList = new LoadingModList(List.of());

    private FMLLoader() {}

    public static LoadingModList getLoadingModList() { return loadingModList; }

    public static void setLoadingModList(LoadingModList mods) { loadingModList = mods; }
}
