// Stand-in for Minecraft's ResourceKey: here only the key of a registry or of a dimension.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
    public static <T> ResourceKey<T> createRegistryKey(ResourceLocation location) {
        return new ResourceKey<>(location);
    }
}
