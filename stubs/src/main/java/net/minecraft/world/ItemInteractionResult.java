// Stand-in for Minecraft's ItemInteractionResult: what using an item on a block gave.
package net.minecraft.world;

public enum ItemInteractionResult {
    SUCCESS, PASS_TO_DEFAULT_BLOCK_INTERACTION
}
