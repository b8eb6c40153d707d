// Stand-in for Minecraft's Explosion: here only who caused it. Vanilla explosions are not rebuilt;
// a test hands one to Block.wasExploded.
package net.minecraft.world.level;

import net.minecraft.world.entity.LivingEntity;

public class Explosion {
    private final LivingEntity indirectSource;

    public Explosion(LivingEntity indirectSource) { this.indirectSource = indirectSource; }

    public LivingEntity getIndirectSourceEntity() { return indirectSource; }
}
