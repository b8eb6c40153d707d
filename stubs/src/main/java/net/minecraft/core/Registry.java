// Stand-in for Minecraft's Registry: ids to values, filled by DeferredRegister on RegisterEvent.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    public void register(ResourceLocation id, T value) {
        // A repeated id silently replaces the entry; the game's registry rejects duplicates.
        entries.put(id, value);
    }

    public T get(ResourceLocation id) { return entries.get(id); }

    public ResourceLocation getKey(T value) {
        for (Map.Entry<ResourceLocation, T> e : entries.entrySet()) if (e.getValue() == value) return e.getKey();
        return null;
    }

    public Map<ResourceLocation, T> entries() { return entries; }

    public Holder<T> wrapAsHolder(T value) { return Holder.direct(value); }
}
