// Stand-in for ars_nouveau's IWrappedCaster: whatever casts a spell, a living entity or a block.
package com.hollingsworth.arsnouveau.api.spell.wrapped_caster;

import net.minecraft.world.phys.Vec3;

public interface IWrappedCaster {
    Vec3 getPosition();
}
