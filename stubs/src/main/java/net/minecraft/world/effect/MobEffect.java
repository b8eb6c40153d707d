// Stand-in for Minecraft's MobEffect: a per-tick hook.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffect {
    protected MobEffect(MobEffectCategory category, int color) {}

    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return false; }

    /** Returning false ends the effect. */
    public boolean applyEffectTick(LivingEntity entity, int amplifier) { return true; }
}
