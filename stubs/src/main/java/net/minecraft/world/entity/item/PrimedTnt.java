// Stand-in for Minecraft's PrimedTnt: an 80-tick fuse that counts down and removes the entity at
// 0, then calls explode(). The vanilla explosion is not rebuilt.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
    private int fuse = 80;

    /**
     * The owner is not kept in this stub; Minecraft stores it.
     */
    public PrimedTnt(Level level, double x, double y, double z, LivingEntity owner) {
        super(level, x, y, z);
    }

    public int getFuse() { return fuse; }

    public void setFuse(int fuse) { this.fuse = fuse; }

    @Override
    public void tick() {
        setFuse(getFuse() - 1);
        if (getFuse() <= 0) {
            discard();
            if (!level().isClientSide()) explode();
        }
    }

    protected void explode() {}
}
