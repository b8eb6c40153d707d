// Stand-in for Minecraft's SoundEvents: only the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent TNT_PRIMED =
            SoundEvent.createVariableRangeEvent(ResourceLocation.parse("entity.tnt.primed"));

    private SoundEvents() {}
}
