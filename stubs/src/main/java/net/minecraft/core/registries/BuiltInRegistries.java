// Stand-in for Minecraft's built-in registries, in the order the host fills them.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Keeps only six registries, where Minecraft has many more, and IN_ORDER has no counterpart in
 * Minecraft.
 */
public final class BuiltInRegistries {
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(Registries.SOUND_EVENT);
    public static final Registry<MobEffect> MOB_EFFECT = new Registry<>(Registries.MOB_EFFECT);
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = new Registry<>(Registries.PARTICLE_TYPE);
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>(Registries.CREATIVE_MODE_TAB);

    /** The order in which RegisterEvent is posted for each registry. */
    public static final List<Registry<?>> IN_ORDER =
            List.of(SOUND_EVENT, MOB_EFFECT, BLOCK, PARTICLE_TYPE, ITEM, CREATIVE_MODE_TAB);

    private BuiltInRegistries() {}
}
