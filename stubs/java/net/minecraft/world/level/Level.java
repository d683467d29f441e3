// Stand-in for the game's Level: its blocks are solid or air, it holds entities and keeps the game time.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class Level {
    private final Set<BlockPos> solidBlocks = new HashSet<>();
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;

    public void setBlock(BlockPos pos, boolean solid) {
        if (solid) solidBlocks.add(pos);
        else solidBlocks.remove(pos);
    }

    public boolean isSolid(BlockPos pos) { return solidBlocks.contains(pos); }

    /** True when the box meets no solid block. */
    public boolean m_45756_(Entity entity, AABB box) {
        // Only whole solid blocks count here; the game also checks block shapes, the world border
        // and entities in the way.
        for (int x = (int) Math.floor(box.f_82288_); x < box.f_82291_; x++)
            for (int y = (int) Math.floor(box.f_82289_); y < box.f_82292_; y++)
                for (int z = (int) Math.floor(box.f_82290_); z < box.f_82293_; z++)
                    if (solidBlocks.contains(new BlockPos(x, y, z))) return false;
        return true;
    }

    /** The game time in ticks. */
    public long m_46467_() { return gameTime; }

    /** Adds an entity, posting EntityJoinLevelEvent; a cancelled event keeps it out. */
    public boolean addFreshEntity(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity))) return false;
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    /** One game tick: the time advances and every entity ticks. */
    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities)) if (!entity.m_213877_()) entity.m_8119_();
        entities.removeIf(Entity::m_213877_);
    }
}
