// Stand-in for Minecraft's Level: blocks in a map (absent = air) with neighbour updates and
// redstone signal, a list of entities and the game time. No physics, lighting or chunks.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;

public abstract class Level implements BlockGetter {
    /** Build height, and the half-width of the loaded square around 0,0. */
    public static final int MIN_Y = -64, MAX_Y = 319, LOADED_RADIUS = 256;
    public static final ResourceKey<Level> OVERWORLD =
            new ResourceKey<>(ResourceLocation.withDefaultNamespace("overworld"));

    public final boolean isClientSide;
    public final Random random = new Random();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() { return isClientSide; }

    /** The stand-in has only the overworld. */
    public ResourceKey<Level> dimension() { return OVERWORLD; }

    public long getGameTime() { return gameTime; }

    public void setGameTime(long gameTime) { this.gameTime = gameTime; }

    /**
     * A fixed square round the origin counts as loaded here; the game checks the chunk.
     */
    public boolean isLoaded(BlockPos pos) {
        return pos.getY() >= MIN_Y && pos.getY() <= MAX_Y
                && Math.abs(pos.getX()) < LOADED_RADIUS && Math.abs(pos.getZ()) < LOADED_RADIUS;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    /**
     * Sets a block, calls the new block's onPlace on the server and tells the six neighbours'
     * blocks, as the game's block updates do.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // flags is ignored here: neighbours are always told, whereas the game skips them when bit
        // 1 is clear.
        BlockState old = getBlockState(pos);
        if (!isLoaded(pos) || old == state) return false;
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos.immutable(), state);
        if (!isClientSide) state.onPlace(this, pos, old, false);
        for (Direction d : Direction.values()) {
            BlockPos neighbour = pos.relative(d);
            BlockState n = getBlockState(neighbour);
            n.getBlock().neighborChanged(n, this, neighbour, old.getBlock(), pos, false);
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // Always air here, with isMoving ignored; the game leaves the position's fluid.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /** True when a neighbour is a signal source. */
    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction d : Direction.values()) {
            BlockState n = getBlockState(pos.relative(d));
            // Any signal source counts here, whatever it sends; the game tests signal strength.
            if (n.getBlock().isSignalSource(n)) return true;
        }
        return false;
    }

    public int blockCount() { return blocks.size(); }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    public List<Entity> getEntities() { return entities; }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            // Tests the entity's position; the game tests its bounding box against the box.
            if (!e.isRemoved() && type.isInstance(e) && box.contains(e.position())) found.add(type.cast(e));
        }
        return found;
    }

    /** Ticks every entity once and drops the removed ones. */
    public void tickEntities() {
        for (Entity e : new ArrayList<>(entities)) {
            if (!e.isRemoved()) e.tick();
        }
        entities.removeIf(Entity::isRemoved);
    }

    public abstract List<? extends Player> players();

    public abstract void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch);

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void gameEvent(Entity entity, GameEvent event, BlockPos pos) {}
}
