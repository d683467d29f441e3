// Stand-in for Forge's LivingAttackEvent: posted when a living entity is hurt; cancelled, it deals no damage.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.EntityEvent;

public class LivingAttackEvent extends EntityEvent {
    private final DamageSource source;

    public LivingAttackEvent(LivingEntity entity, DamageSource source, float amount) {
        super(entity);
        // The amount is not kept here; Forge's event exposes it through getAmount.
        this.source = source;
    }

    public DamageSource getSource() { return source; }
    @Override public boolean isCancelable() { return true; }
}
