// Stand-in for ars_nouveau's BeltOfLevitation: holds its wearer up while ground is near below.
package com.hollingsworth.arsnouveau.common.items.curios;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import top.theillusivec4.curios.api.SlotContext;

public class BeltOfLevitation {
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        LivingEntity wearer = slotContext.entity();
        BlockPos feet = wearer.m_20183_();
        for (int distance = 1; distance <= 3; distance++) {
            if (wearer.m_9236_().isSolid(feet.m_6625_(distance))) {
                Vec3 velocity = wearer.m_20184_();
                wearer.m_20334_(velocity.f_82479_, Math.max(0.0D, velocity.f_82480_), velocity.f_82481_);
                wearer.f_19789_ = 0.0F;
                return;
            }
        }
    }
}
