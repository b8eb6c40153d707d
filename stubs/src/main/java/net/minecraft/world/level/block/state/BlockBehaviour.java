// Stand-in for Minecraft's BlockBehaviour: block properties (hardness, resistance, sound) and the
// hooks the game calls when a block is placed, used with an item or hit by a projectile. By default
// they do nothing.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final float explosionResistance;

    protected BlockBehaviour(Properties properties) {
        // Only the blast resistance is kept here; the game's BlockBehaviour also keeps the
        // Properties and more of their values.
        this.explosionResistance = properties.explosionResistance;
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}

    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hitResult) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    protected void onProjectileHit(Level level, BlockState state, BlockHitResult hit, Projectile projectile) {}

    public static class Properties {
        float destroyTime;
        float explosionResistance;
        SoundType soundType = SoundType.STONE;
        boolean requiresCorrectToolForDrops;

        public static Properties of() { return new Properties(); }

        public static Properties ofFullCopy(Block block) {
            Properties p = new Properties();
            p.destroyTime = block.properties.destroyTime;
            p.explosionResistance = block.properties.explosionResistance;
            p.soundType = block.properties.soundType;
            p.requiresCorrectToolForDrops = block.properties.requiresCorrectToolForDrops;
            return p;
        }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        public Properties strength(float strength) { return strength(strength, strength); }

        public Properties sound(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        public Properties requiresCorrectToolForDrops() {
            this.requiresCorrectToolForDrops = true;
            return this;
        }
    }
}
