// Stand-in for Minecraft's ServerLevel: the server's world, its players, saved data, chunks loaded
// by block reads, and the delivery of sounds and particles to each player's client.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final List<ServerPlayer> players = new ArrayList<>();
    /** Chunks (x, z) that a block read outside the loaded area loaded or generated on the spot. */
    public final Set<List<Integer>> chunksLoadedOnRead = new HashSet<>();

    public ServerLevel(MinecraftServer server, CompoundTag savedData) {
        super(false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(savedData);
    }

    public MinecraftServer getServer() { return server; }

    public DimensionDataStorage getDataStorage() { return dataStorage; }

    /** As on the server, reading a block in a chunk that is not loaded loads that chunk first. */
    @Override
    public BlockState getBlockState(BlockPos pos) {
        if (!isLoaded(pos) && pos.getY() >= MIN_Y && pos.getY() <= MAX_Y) {
            chunksLoadedOnRead.add(List.of(pos.getX() >> 4, pos.getZ() >> 4));
        }
        return super.getBlockState(pos);
    }

    @Override
    public List<ServerPlayer> players() { return players; }

    @Override
    public boolean addFreshEntity(Entity entity) {
        if (entity instanceof ServerPlayer player) players.add(player);
        return super.addFreshEntity(entity);
    }

    @Override
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
        // Every player but except hears the sound at any distance in this stub; Minecraft sends it
        // only to players within the sound's range.
        for (ServerPlayer p : players) {
            if (p != except) p.connection.hear(sound, source, x, y, z, volume, pitch);
        }
    }

    /** The options cross to the player's client through their type's stream codec. */
    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T options, boolean longDistance,
            double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        @SuppressWarnings("unchecked")
        ParticleType<T> type = (ParticleType<T>) options.getType();
        ByteBuf buf = Unpooled.buffer();
        type.streamCodec().encode(buf, options);
        T received = type.streamCodec().decode(buf);
        buf.release();
        player.connection.handleParticles(received, x, y, z, count, dx, dy, dz, speed);
        // Always true here, with no distance check and longDistance ignored; Minecraft sends only
        // within 32 blocks, or 512 when longDistance, and returns false otherwise.
        return true;
    }
}
