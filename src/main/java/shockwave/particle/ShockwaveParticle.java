/*
 * Draws one client-side particle whose lifetime, drag, gravity, size and opacity depend on an
 * integer kind taken from ShockwaveParticleOptions. The constructor picks per-kind settings and
 * then applies the given velocity; tick moves the particle, applies drag and gravity, fades it
 * over the second half of its life and grows or shrinks it by kind. The Provider builds each
 * particle from the options and gives it a random sprite from its set.
 */
package shockwave.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

public class ShockwaveParticle extends TextureSheetParticle {

    private final int kind;
    private final float baseSize;

    protected ShockwaveParticle(ClientLevel level, double x, double y, double z,
                                double dx, double dy, double dz,
                                float r, float g, float b, float size, int kind) {
        super(level, x, y, z, dx, dy, dz);
        // The base constructor jitters the given speed and pushes it upward. The speed is set from
        // dx, dy and dz below instead, so vertical speed starts from zero.
        this.yd = 0.0;
        this.kind = kind;
        // Tiny or negative sizes are raised to 0.05; for example size 0 on a flash gives quadSize
        // 0.05 × 1.4 = 0.07.
        this.baseSize = Math.max(0.05f, size);

        this.setColor(r, g, b);
        // Defaults are no collision, no drag and no gravity; the kinds below override these where
        // needed.
        this.hasPhysics = false;
        this.friction = 1.0f;
        this.gravity = 0.0f;

        switch (kind) {
            case ShockwaveParticleOptions.KIND_FLASH -> {
                // Lifetimes in ticks: flash 14–19, ember 24–37, smoke 60–99, ash 100–159, any
                // other kind 30.
                this.lifetime = 14 + this.random.nextInt(6);
                this.quadSize = baseSize * 1.4f;
                this.alpha = 1.0f;
            }
            case ShockwaveParticleOptions.KIND_EMBER -> {
                this.lifetime = 24 + this.random.nextInt(14);
                this.gravity = 0.03f;
                this.friction = 0.98f;
                this.quadSize = baseSize * 0.6f;
                this.alpha = 1.0f;
            }
            case ShockwaveParticleOptions.KIND_SMOKE -> {
                this.lifetime = 60 + this.random.nextInt(40);
                this.friction = 0.97f;
                // This small lift is set before dy is added below, so smoke drifts upward on top
                // of the given speed.
                this.yd += 0.01;
                this.quadSize = baseSize;
                this.alpha = 0.9f;
            }
            case ShockwaveParticleOptions.KIND_ASH -> {
                this.lifetime = 100 + this.random.nextInt(60);
                this.friction = 0.985f;
                this.yd += 0.004;
                this.quadSize = baseSize;
                this.alpha = 0.85f;
            }
            default -> {
                this.lifetime = 30;
                this.quadSize = baseSize;
                this.alpha = 1.0f;
            }
        }

        // Velocity is set after the switch, so the smoke and ash lifts add to dy and are not
        // overwritten.
        this.xd = dx;
        this.yd += dy;
        this.zd = dz;
    }

    @Override
    public void tick() {
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;

        // The check uses age before it is increased, so the particle moves on lifetime ticks and
        // is removed on the tick after.
        if (this.age++ >= this.lifetime) {
            this.remove();
            return;
        }

        this.move(this.xd, this.yd, this.zd);

        // Drag is applied after the move, so it first slows the next tick; a friction of 1.0 keeps
        // the speed.
        this.xd *= this.friction;
        this.yd *= this.friction;
        this.zd *= this.friction;

        // Only embers have gravity: 0.0016 × 0.03 × 20 = 0.00096 is taken from the vertical speed
        // each tick.
        this.yd -= 0.0016 * this.gravity * 20.0;

        // After the increment age is at most lifetime, and every lifetime is positive, so this
        // ratio stays between 0 and 1.
        float lifeRatio = (float) this.age / this.lifetime;

        float fadeStart = 0.5f;
        if (lifeRatio > fadeStart) {
            float fadeP = (lifeRatio - fadeStart) / (1.0f - fadeStart);
            // The fade scales from each kind's starting alpha so it does not compound; at ratio
            // 0.75, fadeP is 0.5 and smoke alpha is 0.5 × 0.9 = 0.45.
            this.alpha = Mth.clamp(1.0f - fadeP, 0.0f, 1.0f) * baseAlphaFor(this.kind);
        }

        // Size over life
        if (this.kind == ShockwaveParticleOptions.KIND_SMOKE || this.kind == ShockwaveParticleOptions.KIND_ASH) {
            // Smoke and ash grow steadily to 1.7 × baseSize by the end of life.
            this.quadSize = baseSize * (1.0f + lifeRatio * 0.7f);
        } else if (this.kind == ShockwaveParticleOptions.KIND_FLASH) {
            // quick pop then shrink
            this.quadSize = baseSize * 1.4f * (1.0f - lifeRatio * 0.3f);
        }
    }

    /**
     * These values must match the starting alphas set in the constructor.
     */
    private static float baseAlphaFor(int kind) {
        return switch (kind) {
            case ShockwaveParticleOptions.KIND_SMOKE -> 0.9f;
            case ShockwaveParticleOptions.KIND_ASH -> 0.85f;
            default -> 1.0f;
        };
    }

    @Override
    public @NotNull ParticleRenderType getRenderType() {
        // A translucent sheet is needed for the changing alpha to show.
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    public static class Provider implements ParticleProvider<ShockwaveParticleOptions> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(ShockwaveParticleOptions options,
                                       ClientLevel level,
                                       double x, double y, double z,
                                       double dx, double dy, double dz) {
            ShockwaveParticle particle = new ShockwaveParticle(level, x, y, z, dx, dy, dz,
                    options.r(), options.g(), options.b(), options.size(), options.kind());
            // The sprite is picked once at creation, so a particle keeps one frame for its whole
            // life.
            particle.pickSprite(this.sprites);
            return particle;
        }
    }
}
