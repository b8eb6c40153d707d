/*
 * Tests the client-facing half of the mod in a TestWorld whose joined players keep a connection
 * that records the sounds, particles and packets they receive. The first test checks that the
 * sound payload plays for the client's player. The second checks each particle kind's lifetime
 * range, fade and size curve tick by tick. The third checks that the particle options and the
 * sound payload survive their codecs unchanged. Each test starts its own world in a fresh
 * temporary directory.
 */
package shockwave;

import static org.junit.jupiter.api.Assertions.*;
import static shockwave.particle.ShockwaveParticleOptions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.IntSummaryStatistics;
import java.util.List;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import shockwave.network.ShockWavePacket;
import shockwave.particle.ModParticleTypes;
import shockwave.particle.ShockwaveParticle;
import shockwave.particle.ShockwaveParticleOptions;
import standin.Client;

class ClientTest {
    @TempDir
    Path dir;

    @Test
    void soundPayloadPlaysOnClientPlayerAtVolume3() throws Exception {
        TestWorld w = TestWorld.start(dir);
        ServerPlayer p = w.server.join("p", 5, 64, -7);
        // The payload names a point far from the player, and it is sent to that one player only,
        // so exactly one recorded sound is expected.
        PacketDistributor.sendToPlayer(p, new ShockWavePacket(100, 70, 100, ShockWaveMod.SHOCKWAVE_SOUND_NUCLEAR.get()));

        assertEquals(1, p.connection.sounds.size());
        Client.Heard heard = p.connection.sounds.get(0);
        assertEquals(ShockWaveMod.SHOCKWAVE_SOUND_NUCLEAR.get().getLocation(), heard.sound().getLocation());
        assertEquals(3.0f, heard.volume());
        assertEquals(1.0f, heard.pitch());
        // Played for the client's own player, where it stands.
        assertEquals(p.connection.player.position(), new Vec3(heard.x(), heard.y(), heard.z()));
    }

    @Test
    void eachKindLivesFadesGrowsAndExpires() throws Exception {
        TestWorld w = TestWorld.start(dir);
        ServerPlayer p = w.server.join("p", 0, 64, 0);
        ParticleEngine engine = p.connection.particleEngine;
        // A thousand particles per kind make it near certain that the drawn lifetimes reach both
        // ends of each random range, which the min and max asserts need.
        int n = 1000;
        // Kind 9 has no named meaning, and its row shows the fallback: a fixed 30-tick life, full
        // alpha and a constant size.
        int[] kinds = {KIND_FLASH, KIND_EMBER, KIND_SMOKE, KIND_ASH, 9};
        // Inclusive lowest and highest lifetimes in ticks, one pair per entry of kinds.
        int[][] life = {{14, 19}, {24, 37}, {60, 99}, {100, 159}, {30, 30}};
        float[] alpha = {1f, 1f, 0.9f, 0.85f, 1f};
        // Size as a factor of the options' size at birth and at the end of life.
        float[] first = {1.4f, 0.6f, 1f, 1f, 1f};
        float[] last = {0.98f, 0.6f, 1.7f, 1.7f, 1f};
        // Sent with no speed: only smoke and ash rise, by their own push.
        double[] rise = {0, 0, 0.01, 0.004, 0};
        List<Particle> all = new ArrayList<>();
        for (int k = 0; k < kinds.length; k++) {
            var opts = new ShockwaveParticleOptions(1f, 0.5f, 0.2f, 2f, kinds[k]);
            w.level.sendParticles(p, opts, true, 0, 80, 0, n, 0, 0, 0, 0);
            // Particles are appended to the engine in sending order, so skipping k batches of n
            // leaves just this kind's batch.
            List<Particle> made = engine.particles().stream().skip((long) k * n).toList();
            IntSummaryStatistics s = made.stream().mapToInt(Particle::getLifetime).summaryStatistics();
            assertEquals(life[k][0], s.getMin(), "kind " + kinds[k]);
            assertEquals(life[k][1], s.getMax(), "kind " + kinds[k]);
            for (Particle q : made) {
                ShockwaveParticle sp = assertInstanceOf(ShockwaveParticle.class, q);
                assertNotNull(sp.getSprite());
                assertEquals(alpha[k], sp.getAlpha());
                // At partial tick 0 the size is the options' size of 2 times the birth factor; for
                // flash that is 2 × 1.4 = 2.8.
                assertEquals(2f * first[k], sp.getQuadSize(0f), 1e-5);
            }
            all.addAll(made);
        }
        // Snapshots of alpha and size from before the first tick, so that each tick can be
        // compared with the tick before it.
        float[] prevA = new float[all.size()];
        float[] prevS = new float[all.size()];
        for (int i = 0; i < all.size(); i++) {
            prevA[i] = all.get(i).getAlpha();
            prevS[i] = ((ShockwaveParticle) all.get(i)).getQuadSize(0f);
        }
        // 161 ticks cover the longest ash lifetime of 159, plus the tick on which the particle is
        // dropped, plus one more.
        for (int t = 1; t <= 161; t++) {
            w.server.tick();
            // A copy of t that the lambda below can capture.
            int age = t;
            // A particle lives its lifetime in ticks and is dropped on the tick after.
            assertEquals(all.stream().filter(q -> q.getLifetime() >= age).count(), engine.particles().size());
            for (int i = 0; i < all.size(); i++) {
                ShockwaveParticle q = (ShockwaveParticle) all.get(i);
                // all was filled batch by batch, so i / n gives the kind's index; for example, i =
                // 2500 gives k = 2, which is smoke.
                int k = i / n;
                int lifetime = q.getLifetime();
                if (t > lifetime) {
                    assertFalse(q.isAlive());
                    continue;
                }
                // After the first tick the position is the spawn height plus one tick of the
                // kind's own rise, so 80.01 for smoke and 80.004 for ash.
                if (t == 1) assertEquals(new Vec3(0, 80 + rise[k], 0), q.getPos());
                float a = q.getAlpha();
                float size = q.getQuadSize(0f);
                // Alpha holds through the first half of life and then falls every tick. With a
                // lifetime of 30 it stays full through t = 15 and drops from t = 16.
                if (2 * t <= lifetime) assertEquals(alpha[k], a);
                else assertTrue(a < prevA[i], "alpha falls after half life");
                // The size moves one way only, toward the end factor. Ember and kind 9 have equal
                // factors, so their signum is 0 and the size must not change at all.
                assertEquals(Integer.signum(Float.compare(last[k], first[k])), Integer.signum(Float.compare(size, prevS[i])));
                // On the last tick alpha has reached 0 and the size has reached the end factor;
                // for smoke that is 2 × 1.7 = 3.4.
                if (t == lifetime) {
                    assertEquals(0f, a);
                    assertEquals(2f * last[k], size, 1e-4);
                }
                prevA[i] = a;
                prevS[i] = size;
            }
        }
    }

    @Test
    void optionsCodecsRoundTrip() throws Exception {
        TestWorld.start(dir);
        var type = ModParticleTypes.SHOCKWAVE_PARTICLE.get();
        // A kind of 300 lies past a byte's range, so the round trip shows that both codecs carry
        // it in full.
        ShockwaveParticleOptions opts = new ShockwaveParticleOptions(0.1f, 0.25f, 0.75f, 3.5f, 300);

        var map = type.codec().encode(opts);
        // The map codec writes its keys in this fixed order.
        assertEquals(List.of("r", "g", "b", "size", "kind"), List.copyOf(map.keySet()));
        assertEquals(opts, type.codec().decode(map));

        ByteBuf buf = Unpooled.buffer();
        type.streamCodec().encode(buf, opts);
        assertEquals(opts, type.streamCodec().decode(buf));
        // No bytes are left over, so decoding reads exactly what encoding wrote.
        assertEquals(0, buf.readableBytes());

        // The sound payload carries its point and the sound's id.
        FriendlyByteBuf fb = new FriendlyByteBuf();
        // A negative fraction and 3e6 show that the coordinates come back exactly.
        ShockWavePacket.STREAM_CODEC.encode(fb, new ShockWavePacket(1.5, -2.25, 3e6, ShockWaveMod.SHOCKWAVE_SOUND.get()));
        ShockWavePacket back = ShockWavePacket.STREAM_CODEC.decode(fb);
        assertEquals(List.of(1.5, -2.25, 3e6), List.of(back.x(), back.y(), back.z()));
        assertEquals(ShockWaveMod.SHOCKWAVE_SOUND.get().getLocation(), back.sound().getLocation());
    }
}
