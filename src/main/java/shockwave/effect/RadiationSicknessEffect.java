package shockwave.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

// Эффект лучевой болезни
public class RadiationSicknessEffect extends MobEffect {

    public RadiationSicknessEffect() {
        super(MobEffectCategory.HARMFUL, 0x3A8C1E);
    }

    // Тик применяется каждый раз, но сам эффект ничего не делает
    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return true;
    }

    @Override
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        // Returning true keeps the effect active each tick, though applying it changes nothing on
        // the entity.
        return true;
    }
}
