// Stand-in for Minecraft's BlockState: here one state per block, handing the game's calls on to it.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;

public final class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public Block getBlock() { return block; }

    /**
     * Only the one air block counts here; in the game, cave and void air are air too.
     */
    public boolean isAir() { return block == Blocks.AIR; }

    public boolean is(Block block) { return this.block == block; }

    public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        block.onPlace(this, level, pos, oldState, movedByPiston);
    }

    public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand,
            BlockHitResult hitResult) {
        return block.useItemOn(stack, this, level, hitResult.getBlockPos(), player, hand, hitResult);
    }

    public void onProjectileHit(Level level, BlockState state, BlockHitResult hit, Projectile projectile) {
        block.onProjectileHit(level, state, hit, projectile);
    }

    @Override
    public String toString() { return "BlockState{" + block + "}"; }
}
