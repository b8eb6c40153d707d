// Stand-in for Minecraft's BlockPos: an integer block position.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

/**
 * Integer block position. MutableBlockPos.move shifts the position in place and returns the same
 * object, so store immutable() copies, not mutable positions, in maps or sets.
 */
public class BlockPos {
    private int x, y, z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static BlockPos containing(Vec3 pos) {
        return new BlockPos((int) Math.floor(pos.x), (int) Math.floor(pos.y), (int) Math.floor(pos.z));
    }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getZ() { return z; }

    public Vec3 getCenter() { return new Vec3(x + 0.5, y + 0.5, z + 0.5); }

    public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }

    public BlockPos relative(Direction d) { return offset(d.getStepX(), d.getStepY(), d.getStepZ()); }

    public BlockPos above() { return offset(0, 1, 0); }

    public BlockPos immutable() { return this; }

    public double distSqr(BlockPos o) {
        double dx = x - o.x, dy = y - o.y, dz = z - o.z;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() { return (y + z * 31) * 31 + x; }

    @Override
    public String toString() { return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}"; }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        public MutableBlockPos move(int dx, int dy, int dz) {
            ((BlockPos) this).x += dx;
            ((BlockPos) this).y += dy;
            ((BlockPos) this).z += dz;
            return this;
        }

        @Override
        public BlockPos immutable() { return new BlockPos(getX(), getY(), getZ()); }
    }
}
