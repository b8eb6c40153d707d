// Stand-in for Minecraft's HolderLookup: the registry access passed to saved data; it carries nothing here.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {}
}
