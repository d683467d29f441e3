/*
 * Reports whether GravityChangerAPI gives the entity any gravity direction other than DOWN.
 */
package com.drarezo.gravitycompat;

import gravitychanger.api.GravityChangerAPI;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;

public final class GravityCompatHooks { private GravityCompatHooks() {} public static boolean hasNonstandardGravity(Entity entity) { return GravityChangerAPI.getGravityDirection(entity) != Direction.DOWN; } }
