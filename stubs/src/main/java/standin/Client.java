// Stand-in host: one player's client, paired with its ServerPlayer. It holds the client player,
// the ClientLevel and the particle engine, and records the packets and sounds it gets.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public final class Client {
    public final ClientLevel level = new ClientLevel(this);
    public final Player player;
    public final ParticleEngine particleEngine = new ParticleEngine(level);
    public final List<Object> packets = new ArrayList<>();
    public final List<Heard> sounds = new ArrayList<>();
    private final Random random = new Random();

    public record Heard(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {}

    public Client(String name, double x, double y, double z) {
        player = new Player(level, name, x, y, z);
        level.addFreshEntity(player);
    }

    /** A game packet from the server. */
    public void send(Object packet) { packets.add(packet); }

    public void hear(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {
        sounds.add(new Heard(sound, source, x, y, z, volume, pitch));
    }

    /** count particles at the point plus a Gaussian offset scaled by (dx, dy, dz). */
    public void handleParticles(ParticleOptions options, double x, double y, double z, int count, double dx, double dy,
            double dz, double speed) {
        // A count of 0 makes no particle here; Minecraft's client instead spawns one at the exact
        // point, moving along (dx, dy, dz) times speed.
        for (int i = 0; i < count; i++) {
            particleEngine.createParticle(options, x + random.nextGaussian() * dx, y + random.nextGaussian() * dy,
                    z + random.nextGaussian() * dz, random.nextGaussian() * speed, random.nextGaussian() * speed,
                    random.nextGaussian() * speed);
        }
    }

    public void tick() { particleEngine.tick(); }
}
