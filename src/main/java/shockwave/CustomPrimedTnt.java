/*
 * Replaces the game's blast for primed TNT that came from a CustomTntBlock with this mod's
 * effects. The constructor stores a power next to the usual primed-TNT setup. explode(), which
 * runs when the inherited fuse ends, queues a ShockWave at the entity's position with that power.
 */
package shockwave;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Primed TNT left by a CustomTntBlock that caught fire. It keeps the game's fuse, and when the fuse
 * runs out it starts a shock wave with the block's power in place of the game's explosion.
 */
public class CustomPrimedTnt extends PrimedTnt {
    /**
     * Set once at construction; it sets the wave's strength and decides whether the cloud and zone
     * follow.
     */
    private final float power;

    public CustomPrimedTnt(Level level, double x, double y, double z, @Nullable LivingEntity igniter, float power) {
        super(level, x, y, z, igniter);
        this.power = power;
    }

    @Override
    protected void explode() {
        ShockWaveHandler.addWave(new ShockWave(level(), position(), power));
        // As with a redstone detonation, power 24 and above adds the mushroom cloud and the
        // radiation zone.
        if (power >= 24.0f) {
            ShockWaveHandler.addMushroom(new NuclearMushroom(level(), position()));
            RadiationManager.createZone(level(), position());
        }
    }
}
