// Stand-in for ars_nouveau's EntityProjectileSpell: a spell flying as a projectile.
package com.hollingsworth.arsnouveau.common.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public class EntityProjectileSpell extends Projectile {
    public EntityProjectileSpell(Level level) { super(level); }

    /** Aims from the rotations, in degrees, the roll added to the pitch, and shoots. */
    public void shoot(Entity shooter, float xRotation, float yRotation, float roll, float velocity, float inaccuracy) {
        double pitch = Math.toRadians(xRotation + roll), yaw = Math.toRadians(yRotation);
        this.m_6686_(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch), velocity, inaccuracy);
    }
}
