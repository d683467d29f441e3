// Stand-in for the game's ServerPlayer: a player on the server, which can change dimension.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level) { super(level); }

    public ServerLevel m_284548_() { return (ServerLevel) level; }

    /** Moves the player into another level, posting PlayerChangedDimensionEvent. */
    public void changeDimension(ServerLevel destination) {
        level.removeEntity(this);
        level = destination;
        destination.addFreshEntity(this);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this));
    }
}
