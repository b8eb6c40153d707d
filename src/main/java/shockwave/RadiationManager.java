/*
 * Tracks at most one radiation zone per level and, on each call to tick, turns it into a
 * per-player dose kept in the player's persistent data. createZone records the zone both in the
 * in-memory map and in RadiationSavedData. tick and getDistanceToZone rebuild the map entry from
 * that saved data when it is absent, such as after clearZones. tick also expires the zone, adds
 * dose from the zone and from nearby sick players, lets the dose decay, and moves players from
 * sick to dead after SICK_DURATION ticks.
 */
package shockwave;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class RadiationManager {

    public record RadiationZone(Vec3 center, double maxRadius, long startTime, long durationTicks) {}
    /**
     * Holds one zone per level, so calling createZone again for the same level replaces the
     * previous zone and its start time.
     */
    private static final Map<Level, RadiationZone> activeZones = new HashMap<>();
    private static final double MAX_DOSE = 5.0;
    private static final String TAG_DOSE = "radiation_dose";
    private static final String TAG_SICK = "radiation_sick";
    private static final String TAG_SICK_START = "radiation_sick_start";
    private static final long SICK_DURATION = 12000L; // 10 minutes in ticks (20 ticks/sec = 600 sec)

    public static void createZone(Level level, Vec3 center) {
        // Radius 450 is repeated in both restore paths, so change them together. The duration is
        // RadiationSavedData's.
        activeZones.put(level, new RadiationZone(center, 450.0, level.getGameTime(), RadiationSavedData.DURATION_TICKS));
        // Save to world data
        if (level instanceof ServerLevel sl) {
            RadiationSavedData data = RadiationSavedData.get(sl);
            data.setZone(center, level.getGameTime());
            data.setDirty();
        }
    }

    /**
     * Drops every level's zone from memory when the server stops. The saved data keeps them.
     */
    public static void clearZones() {
        activeZones.clear();
    }

    public static void tick(Level level) {
        RadiationZone zone = activeZones.get(level);

        // If zone not in memory, check saved data
        if (zone == null && level instanceof ServerLevel sl) {
            RadiationSavedData data = RadiationSavedData.get(sl);
            if (data.hasActiveZone(level.getGameTime())) {
                zone = new RadiationZone(data.getCenter(), 450.0, data.getStartTime(), RadiationSavedData.DURATION_TICKS);
                activeZones.put(level, zone);
            }
        }

        // A zone stays active while elapsed ticks are at most durationTicks, matching
        // hasActiveZone. Past that it is dropped from both memory and saved data, so later ticks
        // find nothing to restore.
        if (zone != null && level.getGameTime() - zone.startTime > zone.durationTicks) {
            activeZones.remove(level);
            if (level instanceof ServerLevel sl) {
                RadiationSavedData data = RadiationSavedData.get(sl);
                data.clearZone();
                data.setDirty();
            }
            zone = null;
        }

        if (level instanceof ServerLevel sl) {
            for (Player player : sl.players()) {
                // A missing tag reads as 0, so a player without the tag starts with no dose.
                double currentDose = player.getPersistentData().getDouble(TAG_DOSE);

                // Zone radiation
                if (zone != null) {
                    double distance = player.position().distanceTo(zone.center);
                    if (distance <= zone.maxRadius) {
                        double dosePerSecond = getDoseRate(distance);
                        // Rates are per second, so dividing by 20 gives the per-tick amount. At 30
                        // blocks that is 0.1 / 20 = 0.005 per tick, or 0.0045 after decay, which
                        // reaches MAX_DOSE in about 1112 ticks.
                        double dosePerTick = dosePerSecond / 20.0;
                        currentDose += dosePerTick;
                    }
                }

                // Proximity radiation from radiation-sick players
                for (Player other : sl.players()) {
                    if (other == player) continue;
                    if (!other.getPersistentData().getBoolean(TAG_SICK)) continue;

                    double dist = player.position().distanceTo(other.position());
                    if (dist <= 10.0) {
                        // Each sick player within 10 blocks adds 2.5 every tick. Since decay takes
                        // 0.0005 off each total, one such neighbour pushes a player starting from
                        // zero past MAX_DOSE on the third tick, and two neighbours do it on the
                        // second.
                        currentDose += 2.5;
                    }
                }

                // Natural decay (slow: takes ~8 minutes to go from 5 to 0)
                if (currentDose > 0) {
                    // Decay is 0.0005 per tick and runs after the gains. Beyond 150 blocks the
                    // zone adds only 0.005 / 20 = 0.00025 per tick, so the dose still falls there.
                    currentDose -= 0.05 / 100.0;
                    if (currentDose < 0) currentDose = 0;
                }

                // Check radiation sickness
                if (currentDose >= MAX_DOSE && !player.getPersistentData().getBoolean(TAG_SICK)) {
                    player.getPersistentData().putBoolean(TAG_SICK, true);
                    player.getPersistentData().putLong(TAG_SICK_START, level.getGameTime());
                    currentDose = MAX_DOSE;
                    player.addEffect(new MobEffectInstance(
                            BuiltInRegistries.MOB_EFFECT.wrapAsHolder(ShockWaveMod.RADIATION_SICKNESS.get()),
                            (int) SICK_DURATION, 0, false, true, true));
                    ShockWaveMod.LOGGER.info("Player {} got radiation sickness!", player.getName().getString());
                }

                // If sick, check if 10 minutes passed → die
                if (player.getPersistentData().getBoolean(TAG_SICK)) {
                    long sickStart = player.getPersistentData().getLong(TAG_SICK_START);
                    // Death comes SICK_DURATION ticks after onset whatever the dose is. Clearing
                    // all three tags afterwards lets the player start again from zero.
                    if (level.getGameTime() - sickStart >= SICK_DURATION) {
                        player.kill();
                        player.getPersistentData().remove(TAG_SICK);
                        player.getPersistentData().remove(TAG_SICK_START);
                        player.getPersistentData().remove(TAG_DOSE);
                        ShockWaveMod.LOGGER.info("Player {} died from radiation sickness!", player.getName().getString());
                        // Skips the dose write below, which would put the cleared dose back.
                        continue;
                    }
                }

                player.getPersistentData().putDouble(TAG_DOSE, Math.min(currentDose, MAX_DOSE));
            }
        }
    }

    /**
     * Uses three distance bands. tick only calls this with distances up to maxRadius 450, so the
     * final 0.0 is not reached from there.
     */
    private static double getDoseRate(double distance) {
        if (distance <= 50.0) return 0.1;
        if (distance <= 150.0) return 0.03;
        if (distance <= 450.0) return 0.005;
        return 0.0;
    }

    public static boolean isInRadiationZone(Level level, Vec3 pos) {
        return getDistanceToZone(level, pos) >= 0;
    }

    /**
     * Returns the distance from pos to the zone centre, or -1.0 when there is no zone, the zone
     * has expired, or pos lies beyond maxRadius. An expired zone is left in the map for tick to
     * remove.
     */
    public static double getDistanceToZone(Level level, Vec3 pos) {
        RadiationZone zone = activeZones.get(level);

        // If not in memory, check saved data (for after server restart)
        if (zone == null && level instanceof ServerLevel sl) {
            RadiationSavedData data = RadiationSavedData.get(sl);
            if (data.hasActiveZone(level.getGameTime())) {
                zone = new RadiationZone(data.getCenter(), 450.0, data.getStartTime(), RadiationSavedData.DURATION_TICKS);
                activeZones.put(level, zone);
            }
        }

        if (zone == null) return -1.0;
        if (level.getGameTime() - zone.startTime > zone.durationTicks) return -1.0;
        double distance = pos.distanceTo(zone.center);
        if (distance > zone.maxRadius) return -1.0;
        return distance;
    }
}
