// Stand-in for Minecraft's TntBlock: how the game primes it. Placed beside a signal, lit with flint
// and steel, or hit by a burning projectile, it calls onCaughtFire and is removed; destroyed by
// another explosion, it leaves a plain PrimedTnt with a short random fuse. Its own neighbour-update
// priming is left out, as the mod overrides neighborChanged.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * onCaughtFire is not overridden here, so priming only removes the block; the game's TntBlock
 * spawns a PrimedTnt there.
 */
public class TntBlock extends Block {
    public TntBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (!oldState.is(state.getBlock()) && level.hasNeighborSignal(pos)) {
            onCaughtFire(state, level, pos, null, null);
            level.removeBlock(pos, false);
        }
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hitResult) {
        // Only flint and steel lights it here, without damaging the item; the game also takes fire
        // charges.
        if (!stack.is(Items.FLINT_AND_STEEL)) return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
        onCaughtFire(state, level, pos, hitResult.getDirection(), player);
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 11);
        return ItemInteractionResult.SUCCESS;
    }

    @Override
    protected void onProjectileHit(Level level, BlockState state, BlockHitResult hit, Projectile projectile) {
        // The game also requires projectile.mayInteract for the position.
        if (!level.isClientSide() && projectile.isOnFire()) {
            Entity owner = projectile.getOwner();
            onCaughtFire(state, level, hit.getBlockPos(), null, owner instanceof LivingEntity living ? living : null);
            level.removeBlock(hit.getBlockPos(), false);
        }
    }

    @Override
    public void wasExploded(Level level, BlockPos pos, Explosion explosion) {
        if (!level.isClientSide()) {
            PrimedTnt primed = new PrimedTnt(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5,
                    explosion.getIndirectSourceEntity());
            // An eighth to three eighths of the full fuse.
            primed.setFuse(level.random.nextInt(primed.getFuse() / 4) + primed.getFuse() / 8);
            level.addFreshEntity(primed);
        }
    }
}
