/*
 * Declares the shockwave tuning options as a NeoForge config spec and mirrors each option into a
 * plain static field. A static initializer groups the options into six named sections, gives each
 * a default and a range, and builds SPEC. When the mod event bus later fires a config load or
 * reload, onLoad copies every option's current value into its matching static field. The plain
 * fields hold Java's zero defaults until that first event has run.
 */
package shockwave.config;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

@EventBusSubscriber(modid = "shockwavemod", bus = EventBusSubscriber.Bus.MOD)
public class ModConfig {

    /**
     * This field must be initialized before the static block runs. Java runs static initializers
     * in textual order, so moving it below the block would leave it null when push is first
     * called.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * Handles into the spec, read only in onLoad, whose results are kept in the lowercase fields
     * below.
     */
    public static final ModConfigSpec.IntValue RAY_COUNT;
    public static final ModConfigSpec.DoubleValue MAX_RADIUS;
    public static final ModConfigSpec.DoubleValue BLOCK_RESISTANCE_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue MIN_BLOCK_REQUIRED_ENERGY;
    public static final ModConfigSpec.DoubleValue RAY_ENERGY_LOSS_PER_STEP;
    public static final ModConfigSpec.DoubleValue CHAIN_REACTION_CHANCE;
    public static final ModConfigSpec.DoubleValue NEIGHBOR_DESTROY_CHANCE;

    public static final ModConfigSpec.DoubleValue BASE_ENERGY;
    public static final ModConfigSpec.DoubleValue ENERGY_PER_POWER;

    public static final ModConfigSpec.DoubleValue WAVE_SPEED;
    public static final ModConfigSpec.DoubleValue VISUAL_WAVE_RADIUS;

    public static final ModConfigSpec.DoubleValue KNOCKBACK_FORCE;
    public static final ModConfigSpec.DoubleValue KNOCKBACK_DISTANCE_FACTOR;
    public static final ModConfigSpec.DoubleValue CLOSE_KNOCKBACK_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue MEDIUM_KNOCKBACK_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue CLOSE_DISTANCE_THRESHOLD;
    public static final ModConfigSpec.DoubleValue MEDIUM_DISTANCE_THRESHOLD;

    public static final ModConfigSpec.DoubleValue MAX_DAMAGE;
    public static final ModConfigSpec.DoubleValue MIN_DAMAGE;

    public static final ModConfigSpec.DoubleValue HORIZONTAL_ENERGY_BOOST;
    public static final ModConfigSpec.DoubleValue VERTICAL_ENERGY_REDUCTION;
    public static final ModConfigSpec.DoubleValue VERTICAL_THRESHOLD;

    public static final ModConfigSpec SPEC;

    /**
     * Cached copies of the options, written only by onLoad. Each is a plain static field,
     * overwritten one at a time on every reload.
     */
    public static int rayCount;
    public static double maxRadius;
    public static double blockResistanceMultiplier;
    public static double minBlockRequiredEnergy;
    public static double rayEnergyLossPerStep;
    public static double chainReactionChance;
    public static double neighborDestroyChance;

    public static double baseEnergy;
    public static double energyPerPower;

    public static double waveSpeed;
    public static double visualWaveRadius;

    public static double knockbackForce;
    public static double knockbackDistanceFactor;
    public static double closeKnockbackMultiplier;
    public static double mediumKnockbackMultiplier;
    public static double closeDistanceThreshold;
    public static double mediumDistanceThreshold;

    public static double maxDamage;
    public static double minDamage;

    public static double horizontalEnergyBoost;
    public static double verticalEnergyReduction;
    public static double verticalThreshold;

    static {
        // Each push opens a named section in the config file and must be matched by a pop before
        // the next section opens, so every define in between lands in that section. The range
        // bounds the accepted values, for example rayCount defaults to 600 within 100 to 2000.
        BUILDER.push("Разрушения");
        RAY_COUNT = BUILDER.comment("Количество лучей").defineInRange("rayCount", 600, 100, 2000);
        MAX_RADIUS = BUILDER.comment("Максимальный радиус разрушений в блоках").defineInRange("maxRadius", 50.0, 10.0, 200.0);
        BLOCK_RESISTANCE_MULTIPLIER = BUILDER.comment("Множитель сопротивления блоков (меньше = легче ломать)").defineInRange("blockResistanceMultiplier", 0.25, 0.01, 5.0);
        MIN_BLOCK_REQUIRED_ENERGY = BUILDER.comment("Минимальная энергия для разрушения блока").defineInRange("minBlockRequiredEnergy", 0.15, 0.01, 10.0);
        RAY_ENERGY_LOSS_PER_STEP = BUILDER.comment("Потеря энергии луча за шаг (0.3 блока)").defineInRange("rayEnergyLossPerStep", 0.15, 0.01, 5.0);
        // Both chances are bounded to 0.0 through 1.0, so they can be used directly as
        // probabilities.
        CHAIN_REACTION_CHANCE = BUILDER.comment("Шанс цепной реакции (0.0 - 1.0)").defineInRange("chainReactionChance", 0.6, 0.0, 1.0);
        NEIGHBOR_DESTROY_CHANCE = BUILDER.comment("Шанс разрушения соседнего блока при цепной реакции").defineInRange("neighborDestroyChance", 0.5, 0.0, 1.0);
        BUILDER.pop();

        BUILDER.push("Энергия");
        BASE_ENERGY = BUILDER.comment("Базовая энергия луча").defineInRange("baseEnergy", 500.0, 100.0, 5000.0);
        ENERGY_PER_POWER = BUILDER.comment("Добавочная энергия за единицу мощности взрыва").defineInRange("energyPerPower", 150.0, 10.0, 1000.0);
        BUILDER.pop();

        BUILDER.push("Скорость волны");
        // At the default 3.33 blocks per tick, a front needs about 45 ticks to cover the default
        // 150-block visual radius (150 / 3.33 ≈ 45).
        WAVE_SPEED = BUILDER.comment("Wave speed (blocks/tick)").defineInRange("waveSpeed", 3.33, 1.0, 50.0);
        VISUAL_WAVE_RADIUS = BUILDER.comment("Радиус визуальной волны (частицы и отбрасывание). Должен быть больше maxRadius").defineInRange("visualWaveRadius", 150.0, 10.0, 500.0);
        BUILDER.pop();

        BUILDER.push("Отбрасывание");
        KNOCKBACK_FORCE = BUILDER.comment("Базовая сила отбрасывания").defineInRange("knockbackForce", 0.75, 0.01, 10.0);
        KNOCKBACK_DISTANCE_FACTOR = BUILDER.comment("Падение силы от расстояния (больше = быстрее падает)").defineInRange("knockbackDistanceFactor", 0.1, 0.01, 1.0);
        CLOSE_KNOCKBACK_MULTIPLIER = BUILDER.comment("Множитель силы для близких сущностей").defineInRange("closeKnockbackMultiplier", 4.0, 1.0, 10.0);
        MEDIUM_KNOCKBACK_MULTIPLIER = BUILDER.comment("Множитель силы для средне-дальних сущностей").defineInRange("mediumKnockbackMultiplier", 1.5, 1.0, 10.0);
        CLOSE_DISTANCE_THRESHOLD = BUILDER.comment("Порог близкой дистанции (блоков)").defineInRange("closeDistanceThreshold", 3.0, 1.0, 20.0);
        MEDIUM_DISTANCE_THRESHOLD = BUILDER.comment("Порог средней дистанции (блоков)").defineInRange("mediumDistanceThreshold", 8.0, 1.0, 50.0);
        BUILDER.pop();

        BUILDER.push("Урон");
        MAX_DAMAGE = BUILDER.comment("Максимальный урон в эпицентре").defineInRange("maxDamage", 100.0, 0.0, 1000.0);
        MIN_DAMAGE = BUILDER.comment("Минимальный урон на краю волны").defineInRange("minDamage", 2.0, 0.0, 100.0);
        BUILDER.pop();

        BUILDER.push("Направление лучей");
        HORIZONTAL_ENERGY_BOOST = BUILDER.comment("Усиление энергии для горизонтальных лучей").defineInRange("horizontalEnergyBoost", 2.5, 0.0, 10.0);
        VERTICAL_ENERGY_REDUCTION = BUILDER.comment("Ослабление энергии для вертикальных лучей").defineInRange("verticalEnergyReduction", 0.2, 0.0, 1.0);
        // The lower bound of 0.5 keeps the threshold in the upper half of the 0-to-1 scale that
        // its comment describes.
        VERTICAL_THRESHOLD = BUILDER.comment("Порог вертикальности (0 = горизонтально, 1 = вертикально)").defineInRange("verticalThreshold", 0.8, 0.5, 1.0);
        BUILDER.pop();

        // build is called after the last pop so that every section is closed. Any define added
        // after this call would not be part of SPEC.
        SPEC = BUILDER.build();
    }

    /**
     * Handles each ModConfigEvent subtype delivered on the mod bus, such as the initial load and
     * later reloads, and copies all options into the static fields in one pass.
     */
    @SubscribeEvent
    public static void onLoad(final ModConfigEvent event) {
        // Unloading is skipped, so the fields keep the last loaded values instead of being read
        // from a config that is going away.
        if (event instanceof ModConfigEvent.Unloading) return;

        // Each get returns the value held by the loaded config. IntValue yields an Integer that
        // unboxes into the int field, and the other handles yield Doubles that unbox into doubles.
        rayCount = RAY_COUNT.get();
        maxRadius = MAX_RADIUS.get();
        blockResistanceMultiplier = BLOCK_RESISTANCE_MULTIPLIER.get();
        minBlockRequiredEnergy = MIN_BLOCK_REQUIRED_ENERGY.get();
        rayEnergyLossPerStep = RAY_ENERGY_LOSS_PER_STEP.get();
        chainReactionChance = CHAIN_REACTION_CHANCE.get();
        neighborDestroyChance = NEIGHBOR_DESTROY_CHANCE.get();

        baseEnergy = BASE_ENERGY.get();
        energyPerPower = ENERGY_PER_POWER.get();

        waveSpeed = WAVE_SPEED.get();
        visualWaveRadius = VISUAL_WAVE_RADIUS.get();

        knockbackForce = KNOCKBACK_FORCE.get();
        knockbackDistanceFactor = KNOCKBACK_DISTANCE_FACTOR.get();
        closeKnockbackMultiplier = CLOSE_KNOCKBACK_MULTIPLIER.get();
        mediumKnockbackMultiplier = MEDIUM_KNOCKBACK_MULTIPLIER.get();
        closeDistanceThreshold = CLOSE_DISTANCE_THRESHOLD.get();
        mediumDistanceThreshold = MEDIUM_DISTANCE_THRESHOLD.get();

        maxDamage = MAX_DAMAGE.get();
        minDamage = MIN_DAMAGE.get();

        // Adding an option takes three parts kept in step: a handle field, a define inside a
        // section of the static block, and an assignment here. Leaving out the assignment keeps
        // the plain field at zero.
        horizontalEnergyBoost = HORIZONTAL_ENERGY_BOOST.get();
        verticalEnergyReduction = VERTICAL_ENERGY_REDUCTION.get();
        verticalThreshold = VERTICAL_THRESHOLD.get();
    }
}
