// Stand-in for alexscaves' Entity mixin (alexscaves.mixins.json): every entity gets a magnetic face, and
// each tick pulls an entity toward its face when that face is not DOWN.
package com.github.alexmodguy.alexscaves.mixin;

import com.github.alexmodguy.alexscaves.server.entity.util.MagneticEntityAccessor;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = Entity.class, remap = false)
public abstract class EntityMixin implements MagneticEntityAccessor {
    @Unique private Direction magneticFace = Direction.DOWN;

    @Override public Direction getMagneticAttachmentFace() { return magneticFace; }
    @Override public void setMagneticAttachmentFace(Direction face) { magneticFace = face; }

    @Inject(method = "m_8119_", at = @At("HEAD"))
    private void ac_tick(CallbackInfo ci) {
        if (magneticFace == Direction.DOWN) return;
        Entity entity = (Entity) (Object) this;
        entity.m_20256_(entity.m_20184_().m_82549_(Vec3.m_82528_(magneticFace.m_122436_()).m_82490_(0.1D)));
    }
}
