// Stand-in for ars_nouveau's JumpingRing: a double jump forward along the look.
package com.hollingsworth.arsnouveau.common.items.curios;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class JumpingRing {
    public static void doJump(Player player) {
        Vec3 look = player.m_20154_();
        player.m_20334_(look.f_82479_ * 0.7D, 0.6D, look.f_82481_ * 0.7D);
    }
}
