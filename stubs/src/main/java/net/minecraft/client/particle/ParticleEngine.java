// Stand-in for Minecraft's ParticleEngine: makes particles with the provider registered for their
// type, ticks them, drops removed ones and keeps at most 16384, dropping the oldest.
package net.minecraft.client.particle;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

public class ParticleEngine {
    public static final int MAX_PARTICLES = 16384;
    private static final Map<ParticleType<?>, ParticleProvider<?>> PROVIDERS = new HashMap<>();

    private final ClientLevel level;
    private final ArrayDeque<Particle> particles = new ArrayDeque<>();
    private long made;

    public ParticleEngine(ClientLevel level) { this.level = level; }

    public static <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle createParticle(T options, double x, double y, double z, double dx,
            double dy, double dz) {
        ParticleProvider<T> provider = (ParticleProvider<T>) PROVIDERS.get(options.getType());
        // Throws here; the game returns null when no provider is registered.
        if (provider == null) throw new IllegalStateException("No particle provider for " + options.getType());
        Particle particle = provider.createParticle(options, level, x, y, z, dx, dy, dz);
        if (particle != null) add(particle);
        return particle;
    }

    public void add(Particle particle) {
        made++;
        // One cap covers all types and applies at once; the game caps each render type separately
        // and adds new particles on its next tick.
        if (particles.size() >= MAX_PARTICLES) particles.pollFirst();
        particles.addLast(particle);
    }

    public void tick() {
        particles.forEach(Particle::tick);
        particles.removeIf(p -> !p.isAlive());
    }

    public Collection<Particle> particles() { return particles; }

    /** How many particles were made so far. */
    public long made() { return made; }
}
