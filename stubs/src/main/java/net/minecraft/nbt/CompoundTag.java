// Stand-in for Minecraft's CompoundTag: named values; a missing or mistyped key reads as 0, false or "".
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putDouble(String key, double v) { values.put(key, v); }

    public void putLong(String key, long v) { values.put(key, v); }

    public void putInt(String key, int v) { values.put(key, v); }

    public void putBoolean(String key, boolean v) { values.put(key, v); }

    public void putString(String key, String v) { values.put(key, v); }

    public void put(String key, CompoundTag tag) { values.put(key, tag); }

    public double getDouble(String key) { return values.get(key) instanceof Double d ? d : 0.0; }

    /**
     * Only a value put with putLong reads back here, so a key put with putInt gives 0 in this
     * stub; Minecraft's CompoundTag converts any numeric tag.
     */
    public long getLong(String key) { return values.get(key) instanceof Long l ? l : 0L; }

    public int getInt(String key) { return values.get(key) instanceof Integer i ? i : 0; }

    public boolean getBoolean(String key) { return values.get(key) instanceof Boolean b && b; }

    public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag t ? t : new CompoundTag();
    }

    public boolean contains(String key) { return values.containsKey(key); }

    public void remove(String key) { values.remove(key); }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof CompoundTag t ? t.copy() : v));
        return copy;
    }

    @Override
    public String toString() { return values.toString(); }
}
