// Stand-in for Minecraft's Blocks: only those the mod, the tests and the example use, with
// vanilla hardness and blast resistance.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;

public final class Blocks {
    /**
     * A plain full-cube block here; the game's air has an empty shape.
     */
    public static final Block AIR = register("air", new Block(Properties.of()));
    public static final Block STONE = register("stone", new Block(Properties.of().strength(1.5F, 6.0F)));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of().strength(-1.0F, 3600000.0F)));
    public static final Block TNT = register("tnt", new TntBlock(Properties.of().strength(0.0F)));
    public static final Block REDSTONE_BLOCK = register("redstone_block", new Block(Properties.of().strength(5.0F, 6.0F)) {
        @Override
        public boolean isSignalSource(BlockState state) { return true; }
    });

    private Blocks() {}

    private static Block register(String name, Block block) {
        BuiltInRegistries.BLOCK.register(ResourceLocation.parse(name), block);
        return block;
    }
}
