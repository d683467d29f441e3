/*
 * Reacts on the server when a player's gravity direction changes. onGravityUpdate compares each
 * direction with the last one seen, starts a 10-tick grace and queues a shift along the new
 * direction. onPlayerTick applies that shift at the end of the next player tick. While the grace
 * lasts, onLivingAttack cancels DamageTypes.f_268612_ damage. markImmersivePortalGravityChange
 * announces an expected change; if that change arrives before it expires, no shift is queued.
 */
package com.drarezo.gravitycompat;

import gravitychanger.api.GravityUpdateEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class GravitySafetyCompat {
    /**
     * The first update seen for a player only records the direction, so no grace or shift follows
     * it.
     */
    private static final Map<ServerPlayer, Direction> LAST_GRAVITY = new WeakHashMap<>();
    private static final Map<UUID, Direction> PENDING_MOVE = new HashMap<>();
    private static final Map<UUID, Integer> SUFFOCATION_GRACE = new HashMap<>();

    private static final Map<UUID, PortalGravityChange> PORTAL_GRAVITY_CHANGES = new HashMap<>();

    private record PortalGravityChange(Direction expectedGravity, long expiresAt) {}


    private GravitySafetyCompat() {}

    public static void markImmersivePortalGravityChange(ServerPlayer player, Direction expectedGravity) {
        // The expiry is m_46467_() plus 1. If the mark is set at a value T, it matches updates
        // while the value is at most T+1, and onPlayerTick drops it once the value reaches T+1.
        PORTAL_GRAVITY_CHANGES.put(
                player.m_20148_(),
                new PortalGravityChange(
                        expectedGravity,
                        player.m_284548_().m_46467_() + 1L
                )
        );

        // Discards any shift queued by an earlier update.
        PENDING_MOVE.remove(player.m_20148_());
    }

    @SubscribeEvent
    public static void onGravityUpdate(GravityUpdateEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        Direction current = event.getGravity().getCurrGravityDirection();
        Direction previous = LAST_GRAVITY.put(player, current);
        if (previous == null || previous == current) {
            return;
        }

        SUFFOCATION_GRACE.put(player.m_20148_(), 10);

        PortalGravityChange portalChange =
                PORTAL_GRAVITY_CHANGES.get(player.m_20148_());

        // A mark is consumed only when its direction matches and it has not expired; a mismatched
        // mark stays in place and the shift is still queued.
        if (portalChange != null
                && portalChange.expectedGravity() == current
                && portalChange.expiresAt() >= player.m_284548_().m_46467_()) {

            PORTAL_GRAVITY_CHANGES.remove(player.m_20148_());
            PENDING_MOVE.remove(player.m_20148_());
            return;
        }

        PENDING_MOVE.put(player.m_20148_(), current);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        Direction newGravity = PENDING_MOVE.remove(player.m_20148_());
        if (newGravity != null) {
            Vec3 offset = Vec3.m_82528_(newGravity.m_122436_());
            player.m_6021_(
                    player.m_20185_() + offset.f_82479_,
                    player.m_20186_() + offset.f_82480_,
                    player.m_20189_() + offset.f_82481_
            );
            player.f_19789_ = 0.0F;
        }

        // Counts the grace down each end-phase tick. Starting from 10, the entry reads 9 after one
        // tick and is removed on the tenth, when it would reach 0.
        SUFFOCATION_GRACE.computeIfPresent(
                player.m_20148_(),
                (id, ticks) -> ticks > 1 ? ticks - 1 : null
        );

        PORTAL_GRAVITY_CHANGES.computeIfPresent(
                player.m_20148_(),
                (id, change) -> change.expiresAt() > player.m_284548_().m_46467_()
                        ? change
                        : null
        );
    }

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        if (event.getEntity() instanceof ServerPlayer player
                && SUFFOCATION_GRACE.containsKey(player.m_20148_())
                && event.getSource().m_276093_(DamageTypes.f_268612_)) {
            event.setCanceled(true);
        }
    }
}
