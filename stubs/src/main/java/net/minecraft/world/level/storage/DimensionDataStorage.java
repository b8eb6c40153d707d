// Stand-in for Minecraft's DimensionDataStorage: one SavedData per name, loaded from the tags
// of the last save.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {};
    private final Map<String, SavedData> cache = new HashMap<>();
    private final CompoundTag saved;

    /** saved holds one tag per name, as written by {@link #save()}. */
    public DimensionDataStorage(CompoundTag saved) {
        this.saved = saved.copy();
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, n -> saved.contains(n)
                ? factory.deserializer().apply(saved.getCompound(n), REGISTRIES)
                : factory.constructor().get());
    }

    /** Writes every dirty entry and returns the tags of all entries saved so far. */
    public CompoundTag save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                saved.put(name, data.save(new CompoundTag(), REGISTRIES));
                data.setDirty(false);
            }
        });
        return saved.copy();
    }
}
