// Stand-in for Minecraft's MobEffectInstance: an effect with a duration in ticks.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;
    private final int amplifier;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible,
            boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public Holder<MobEffect> getEffect() { return effect; }

    /** One tick of the effect; false once it has run out. */
    public boolean tick(LivingEntity entity) {
        // A duration of -1 ends the effect here at once, while Minecraft treats -1 as infinite.
        if (duration > 0) {
            if (effect.value().shouldApplyEffectTickThisTick(duration, amplifier)
                    && !effect.value().applyEffectTick(entity, amplifier)) return false;
            duration--;
        }
        return duration > 0;
    }
}
