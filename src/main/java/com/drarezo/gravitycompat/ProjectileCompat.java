/*
 * Corrects projectiles as they join a level when their owner's gravity is not DOWN. A projectile
 * is skipped if its f_19797_ is nonzero or it has no owner. If its offset from the owner falls in
 * a narrow upward column, that offset is rotated with RotationUtil.vecPlayerToWorld and the
 * projectile is moved. Except for Ars Nouveau spell projectiles, the velocity is then rotated too,
 * and the rotation fields are set from vecToRot.
 */
package com.drarezo.gravitycompat;

import gravitychanger.api.GravityChangerAPI;
import gravitychanger.util.RotationUtil;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class ProjectileCompat {
    private ProjectileCompat() {}

    @SubscribeEvent
    public static void correctSpawn(EntityJoinLevelEvent event) {
        if (!(event.getEntity() instanceof Projectile projectile)) return;
        if (projectile.f_19797_ != 0) return;
        Entity owner = projectile.m_19749_();
        if (owner == null) return;
        Direction gravity = GravityChangerAPI.getGravityDirection(owner);
        if (gravity == Direction.DOWN) return;

        Vec3 relative = projectile.m_20182_().m_82546_(owner.m_20182_());
        // The column test needs |x| and |z| under 0.35 and y strictly between 0.25 and 4.0. For
        // example, (0.1, 1.6, -0.2) passes, while (0.5, 1.6, 0) leaves the projectile where it
        // spawned.
        if (Math.abs(relative.f_82479_) < 0.35D && Math.abs(relative.f_82481_) < 0.35D
                && relative.f_82480_ > 0.25D && relative.f_82480_ < 4.0D) {
            Vec3 corrected = owner.m_20182_().m_82549_(RotationUtil.vecPlayerToWorld(relative, gravity));
            projectile.m_146884_(corrected);
        }

        // Ars Nouveau spell projectiles keep their own velocity.
        if (projectile.getClass().getName().equals("com.hollingsworth.arsnouveau.common.entity.EntityProjectileSpell")) return;

        Vec3 ownerLocalVelocity = owner.m_20184_();
        // The owner's m_20184_ has its y part zeroed when m_20096_ is true. This part is
        // subtracted from the projectile's velocity and added back, and the sum is rotated by
        // vecPlayerToWorld.
        Vec3 vanillaInherited = new Vec3(ownerLocalVelocity.f_82479_, owner.m_20096_() ? 0.0D : ownerLocalVelocity.f_82480_, ownerLocalVelocity.f_82481_);
        Vec3 unrotatedLaunch = projectile.m_20184_().m_82546_(vanillaInherited);
        Vec3 correctedVelocity = RotationUtil.vecPlayerToWorld(unrotatedLaunch.m_82549_(vanillaInherited), gravity);
        projectile.m_20256_(correctedVelocity);

        // Keep the visual rotation in line with the corrected velocity.
        applyVisualRotation(projectile, correctedVelocity);
    }

    private static void applyVisualRotation(Projectile projectile, Vec3 velocity) {
        // Velocities whose m_82556_ is below 1.0E-7 keep their existing rotation, so m_82541_ is
        // never applied to them.
        if (velocity.m_82556_() < 1.0E-7D) return;

        Vec2 rotation = RotationUtil.vecToRot(velocity.m_82541_());
        projectile.m_146922_(rotation.f_82470_);
        projectile.m_146926_(rotation.f_82471_);
        projectile.f_19859_ = rotation.f_82470_;
        projectile.f_19860_ = rotation.f_82471_;
    }
}
