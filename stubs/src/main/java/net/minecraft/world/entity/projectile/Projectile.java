// Stand-in for Minecraft's Projectile: an entity shot by an owner.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class Projectile extends Entity {
    private final Entity owner;

    public Projectile(Level level, double x, double y, double z, Entity owner) {
        super(level, x, y, z);
        this.owner = owner;
    }

    public Entity getOwner() { return owner; }
}
