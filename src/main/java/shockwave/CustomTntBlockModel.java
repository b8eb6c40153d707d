package shockwave;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Variant with its own model shape and harder block properties. Fire and redstone are both
 * ignored, so neither detonation path of the parent applies.
 */
public class CustomTntBlockModel extends CustomTntBlock {
    public CustomTntBlockModel(BlockBehaviour.Properties properties, int tonnage, float power) {
        // Sound, hardness 5.0, blast resistance 6.0 and correct-tool drops are set before the
        // properties reach the parent.
        super(properties.sound(SoundType.NETHERITE_BLOCK)
                        .strength(5.0f, 6.0f)
                        .requiresCorrectToolForDrops(),
                tonnage, power);
    }

    /**
     * Public read access to the parent's protected power.
     */
    public float getPower() {
        return power;
    }

    // Форма блока по 3D модели
    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The union of boxes spans x from -1.0 to 2.0, so the outline reaches into the neighboring
        // cells on both sides. y and z stay within 0.125 to 0.875, or 0.1875 to 0.8125 for the end
        // cap.
        return Shapes.or(
                Shapes.box(0.0, 0.125, 0.125, 1.0, 0.875, 0.875),
                Shapes.box(1.0, 0.125, 0.125, 1.8125, 0.875, 0.875),
                Shapes.box(-0.25, 0.125, 0.125, 0.0, 0.875, 0.875),
                Shapes.box(1.8125, 0.1875, 0.1875, 2.0, 0.8125, 0.8125),
                Shapes.box(-1.0, 0.125, 0.125, -0.5625, 0.875, 0.875)
        );
    }

    // Блок не поджигается огнём.
    @Deprecated
    @Override
    public void onCaughtFire(BlockState state, Level level, BlockPos pos, @Nullable Direction face, @Nullable LivingEntity igniter) {
        // Ничего не делаем. Блок не зажигается от лавы и огня.
    }

    // The parent's priming paths would remove the block after the empty hook above, so each is
    // ignored here too: placing beside a powered block, flint and steel, a burning projectile.
    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected void onProjectileHit(Level level, BlockState state, BlockHitResult hit, Projectile projectile) {
    }

    // Блок не детонирует от красного камня.
    @Deprecated
    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        // Ничего не делаем.
    }
}
