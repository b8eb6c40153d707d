// Stand-in for Minecraft's VoxelShape: a union of boxes, with its bounds.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

public final class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = boxes; }

    public List<AABB> toAabbs() { return boxes; }

    public AABB bounds() {
        return new AABB(boxes.stream().mapToDouble(b -> b.minX).min().orElse(0), boxes.stream().mapToDouble(b -> b.minY).min().orElse(0),
                boxes.stream().mapToDouble(b -> b.minZ).min().orElse(0), boxes.stream().mapToDouble(b -> b.maxX).max().orElse(0),
                boxes.stream().mapToDouble(b -> b.maxY).max().orElse(0), boxes.stream().mapToDouble(b -> b.maxZ).max().orElse(0));
    }
}
