/*
 * Each start-phase tick, when a player's gravity is not DOWN, sets its Alex's Caves magnetic
 * attachment face back to DOWN if the player implements MagneticEntityAccessor and the face is
 * anything else.
 */
package com.drarezo.gravitycompat;

import com.github.alexmodguy.alexscaves.server.entity.util.MagneticEntityAccessor;

import net.minecraft.core.Direction;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class AlexCavesCompat {
    private AlexCavesCompat() {}

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.START || !GravityCompatHooks.hasNonstandardGravity(event.player)) return;
        if (event.player instanceof MagneticEntityAccessor accessor && accessor.getMagneticAttachmentFace() != Direction.DOWN)
            accessor.setMagneticAttachmentFace(Direction.DOWN);
    }
}
