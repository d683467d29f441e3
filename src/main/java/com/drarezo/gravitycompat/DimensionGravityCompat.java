/*
 * Reapplies a player's base gravity after a dimension change. The change handler records the base
 * gravity direction with a count of 6 under the player's UUID. The end-phase tick handler counts
 * that down and writes the direction back with setBaseGravityDirection. A second change before the
 * count ends replaces the entry and restarts the count.
 */
package com.drarezo.gravitycompat;

import gravitychanger.api.GravityChangerAPI;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class DimensionGravityCompat {
    private static final Map<UUID, PendingSync> PENDING = new ConcurrentHashMap<>();
    private record PendingSync(Direction direction, int ticksLeft) {}
    private DimensionGravityCompat() {}

    @SubscribeEvent
    public static void onDimensionChanged(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player)
            PENDING.put(player.m_20148_(), new PendingSync(GravityChangerAPI.getBaseGravityDirection(player), 6));
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        PendingSync pending = PENDING.get(player.m_20148_());
        if (pending == null) return;
        int ticksLeft = pending.ticksLeft() - 1;

        // Starting from 6, successive ticks yield 5, 4, 3, 2, 1, 0, so the direction is set on the
        // second and the sixth end-phase tick after the change.
        if (ticksLeft == 4 || ticksLeft == 0) GravityChangerAPI.setBaseGravityDirection(player, pending.direction());
        if (ticksLeft <= 0) PENDING.remove(player.m_20148_());
        else PENDING.put(player.m_20148_(), new PendingSync(pending.direction(), ticksLeft));
    }
}
