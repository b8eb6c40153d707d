// Stand-in for Minecraft's DamageSources: only magic damage.
package net.minecraft.world.damagesource;

public final class DamageSources {
    public static final DamageSources INSTANCE = new DamageSources();
    private static final DamageSource MAGIC = new DamageSource("magic");

    public DamageSource magic() { return MAGIC; }
}
