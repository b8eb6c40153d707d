// Stand-in for Minecraft's Block, with NeoForge's onCaughtFire hook: what a block does when it
// changes, burns, is blown up, is shown and is looked at. By default nothing.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour {
    public final BlockBehaviour.Properties properties;
    /**
     * One state per block here; the game makes one per combination of the block's property values.
     */
    private final BlockState defaultState = new BlockState(this);

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        this.properties = properties;
    }

    public BlockState defaultBlockState() { return defaultState; }

    public float getExplosionResistance() { return explosionResistance; }

    public boolean isSignalSource(BlockState state) { return false; }

    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {}

    public void onCaughtFire(BlockState state, Level level, BlockPos pos, Direction face, LivingEntity igniter) {}

    /** Called when another explosion destroys the block. */
    public void wasExploded(Level level, BlockPos pos, Explosion explosion) {}

    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {}

    @Override
    public String toString() {
        return "Block{" + net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(this) + "}";
    }

    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.block();
    }
}
