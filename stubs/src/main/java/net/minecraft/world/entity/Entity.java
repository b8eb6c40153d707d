// Stand-in for Minecraft's Entity: position, velocity (stored, not applied), persistent data, fire
// and removal.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final Level level;
    private Vec3 position;
    private Vec3 deltaMovement = Vec3.ZERO;
    public boolean hurtMarked;
    private final CompoundTag persistentData = new CompoundTag();
    private boolean removed;
    private int remainingFireTicks;

    public Entity(Level level, double x, double y, double z) {
        this.level = level;
        this.position = new Vec3(x, y, z);
    }

    public Level level() { return level; }

    public double getX() { return position.x; }

    public double getY() { return position.y; }

    public double getZ() { return position.z; }

    public Vec3 position() { return position; }

    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }

    public BlockPos blockPosition() { return BlockPos.containing(position); }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 deltaMovement) { this.deltaMovement = deltaMovement; }

    /** NeoForge's per-entity data that mods keep. */
    public CompoundTag getPersistentData() { return persistentData; }

    /**
     * This stub overwrites any longer fire time, and tick never counts it down; Minecraft keeps
     * the longer time and burns it off each tick.
     */
    public void igniteForSeconds(float seconds) { remainingFireTicks = (int) (seconds * 20.0F); }

    public boolean isOnFire() { return remainingFireTicks > 0; }

    public void discard() { removed = true; }

    public boolean isRemoved() { return removed; }

    public void tick() {}
}
