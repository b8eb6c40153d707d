// Stand-in for Minecraft's MobEffect: a category, a colour and a per-tick hook.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    public MobEffectCategory getCategory() { return category; }

    public int getColor() { return color; }

    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return false; }

    /** Returning false ends the effect. */
    public boolean applyEffectTick(LivingEntity entity, int amplifier) { return true; }
}
