// Stand-in for alexscaves' MagneticEntityAccessor: the face of the world an entity clings to; DOWN is none.
package com.github.alexmodguy.alexscaves.server.entity.util;

import net.minecraft.core.Direction;

public interface MagneticEntityAccessor {
    Direction getMagneticAttachmentFace();
    void setMagneticAttachmentFace(Direction face);
}
