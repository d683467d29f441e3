// Stand-in for Forge's LoadingModList: the mod ids that the loader found.
package net.minecraftforge.fml.loading;

import java.util.List;

public record LoadingModList(List<String> modIds) {
    /** The mod's file (here, its id), or null when the mod is not loaded. */
    public String getModFileById(String modId) { return modIds.contains(modId) ? modId : null; }
}
