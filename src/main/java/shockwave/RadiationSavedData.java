/*
 * Persists one level's radiation zone as a centre and a start time under the name
 * shockwave_radiation, so RadiationManager can restore the zone after a restart. A start time of 0
 * means no zone, which is why clearZone resets only startTime and leaves the old centre in place.
 */
package shockwave;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.Vec3;

public class RadiationSavedData extends SavedData {

    private static final String NAME = "shockwave_radiation";
    static final long DURATION_TICKS = 12000L; // 10 minutes

    private Vec3 center = Vec3.ZERO;
    private long startTime = 0;

    /**
     * Returns the level's stored instance, building an empty one when none is stored and reading
     * it through load otherwise.
     */
    public static RadiationSavedData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(
                new Factory<>(RadiationSavedData::new, RadiationSavedData::load, null),
                NAME);
    }

    public void setZone(Vec3 center, long time) {
        this.center = center;
        this.startTime = time;
    }

    public void clearZone() {
        this.startTime = 0;
    }

    public boolean hasActiveZone(long currentTime) {
        // Elapsed time may equal DURATION_TICKS and still count as active; for example, a zone
        // started at tick 1000 is active through tick 13000.
        return startTime > 0 && currentTime - startTime <= DURATION_TICKS;
    }

    public Vec3 getCenter() {
        return center;
    }

    public long getStartTime() {
        return startTime;
    }

    public static RadiationSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        RadiationSavedData data = new RadiationSavedData();
        data.center = new Vec3(
                tag.getDouble("cx"),
                tag.getDouble("cy"),
                tag.getDouble("cz"));
        data.startTime = tag.getLong("startTime");
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putDouble("cx", center.x);
        tag.putDouble("cy", center.y);
        tag.putDouble("cz", center.z);
        tag.putLong("startTime", startTime);
        return tag;
    }
}
