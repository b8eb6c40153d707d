/*
 * Runs all active explosion effects from the server's post-tick event, using static lists shared
 * by every level. New waves are queued in pendingWaves and join activeWaves at the start of the
 * next tick. Because of that, waves made during a tick, including those started by delayed
 * explosions here, never change the list being iterated. Delayed explosions count down 20 ticks.
 * At zero, the block at their position is replaced by a wave sized by that block's own power, and
 * power 24 or more also starts a mushroom and a radiation zone.
 */
package shockwave;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class ShockWaveHandler {

    /**
     * These lists are static and shared by every level. Only pendingWaves is locked. The other
     * lists must be touched from the server thread. They are emptied when the server stops.
     */
    private static final List<ShockWave> activeWaves = new ArrayList<>();
    private static final List<ShockWave> pendingWaves = new ArrayList<>();
    private static final List<NuclearMushroom> activeMushrooms = new ArrayList<>();
    private static final List<DelayedExplosion> delayedExplosions = new ArrayList<>();

    public static void addWave(ShockWave wave) {
        synchronized (pendingWaves) {
            pendingWaves.add(wave);
        }
    }

    public static void addMushroom(NuclearMushroom mushroom) {
        activeMushrooms.add(mushroom);
    }

    public static void addDelayedExplosion(Level level, BlockPos pos, float power) {
        delayedExplosions.add(new DelayedExplosion(level, pos, power, 20));
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        synchronized (pendingWaves) {
            activeWaves.addAll(pendingWaves);
            pendingWaves.clear();
        }
        // Each pass removes finished entries and ticks the rest.
        activeWaves.removeIf(wave -> {
            if (wave.isFinished()) return true;
            wave.tick();
            return false;
        });
        activeMushrooms.removeIf(mushroom -> {
            if (mushroom.isFinished()) return true;
            mushroom.tick();
            return false;
        });
        var delayIt = delayedExplosions.iterator();
        while (delayIt.hasNext()) {
            DelayedExplosion de = delayIt.next();
            de.ticksRemaining--;
            if (de.ticksRemaining <= 0) {
                BlockState state = de.level.getBlockState(de.pos);
                // The wave uses the block's current getPower, not the stored power. If the block
                // is gone or replaced, nothing happens.
                if (state.getBlock() instanceof CustomTntBlockModel bomb) {
                    de.level.removeBlock(de.pos, false);
                    ShockWaveHandler.addWave(new ShockWave(de.level, de.pos.getCenter(), bomb.getPower()));

                    if (bomb.getPower() >= 24.0f) {
                        ShockWaveHandler.addMushroom(new NuclearMushroom(de.level, de.pos.getCenter()));
                        RadiationManager.createZone(de.level, de.pos.getCenter());
                    }
                }
                // The entry is dropped at zero whether or not an explosion happened.
                delayIt.remove();
            }
        }
        // RadiationManager is ticked with the overworld only, whatever level a zone was created
        // in.
        RadiationManager.tick(event.getServer().overworld());
    }

    /**
     * In singleplayer the same game may load another world next, so nothing of the stopped one is
     * kept or ticked.
     */
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        synchronized (pendingWaves) {
            pendingWaves.clear();
        }
        activeWaves.clear();
        activeMushrooms.clear();
        delayedExplosions.clear();
        RadiationManager.clearZones();
    }

    private static class DelayedExplosion {
        final Level level;
        final BlockPos pos;
        final float power;
        int ticksRemaining;
        DelayedExplosion(Level level, BlockPos pos, float power, int ticks) {
            this.level = level; this.pos = pos; this.power = power; this.ticksRemaining = ticks;
        }
    }
}
