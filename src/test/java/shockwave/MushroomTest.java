/*
 * Follows the nuclear mushroom cloud after a SHOCKWAVE_TNT_1000_V2 is powered. Its phases are told
 * apart by the height and lifetime of the particles each tick sends to a client. The first test
 * checks that the flash, stem and cap appear in order and that emission ends after tick 2200. The
 * second checks that the cloud ages on with no one watching and reaches late joiners equally.
 */
package shockwave;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MushroomTest {
    @TempDir
    Path dir;

    private static final BlockPos POS = new BlockPos(0, 64, 0);

    private static void detonate(TestWorld w) {
        w.level.setBlock(POS, ShockWaveMod.SHOCKWAVE_TNT_1000_V2.get().defaultBlockState(), 3);
        w.level.setBlock(POS.offset(1, 0, 0), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
    }

    /** The particles the last tick made; the kind shows in the lifetime (flash < 20, smoke 60..99, ash >= 100). */
    private static List<Particle> fresh(ParticleEngine e, long before) {
        int size = e.particles().size();
        // made() counts every particle ever created, so the growth since before is this tick's
        // count. Capping it at the list size keeps the skip from going negative; for example, size
        // 500 with 30 new particles skips 470.
        return e.particles().stream().skip(size - Math.min(e.made() - before, size)).toList();
    }

    @Test
    void cloudPhasesReachClientsAndEndAfter2200Ticks() throws Exception {
        TestWorld w = TestWorld.start(dir);
        ParticleEngine e = w.server.join("a", 40, 64, 0).connection.particleEngine;
        detonate(w);
        double y0 = POS.getCenter().y;
        int flash = 0, stem = 0, cap = 0;
        // Runs 2199 ticks; tick 2200 is checked on its own below.
        for (int t = 1; t <= 2199; t++) {
            long before = e.made();
            w.server.tick();
            // Phases are only checked in the first 80 ticks; later ticks just run the cloud on
            // toward its end.
            if (t > 80) continue;
            // The wave's own particles stay within 2.25 blocks above the origin.
            for (Particle q : fresh(e, before)) {
                double h = q.getPos().y - y0;
                int life = q.getLifetime();
                // A flash is a short-lived particle higher than 3 blocks, and it appears only in
                // the first 20 ticks. Stem smoke takes over from tick 21, and the cap rises above
                // 60 blocks from tick 76, near 92 blocks.
                if (h > 3 && life < 20) {
                    assertTrue(t <= 20, "flash at tick " + t);
                    flash++;
                }
                if (h > 3 && life >= 60 && life < 100) {
                    assertTrue(t > 20, "stem at tick " + t);
                    stem++;
                }
                if (h > 60) {
                    assertTrue(t >= 76, "cap at tick " + t);
                    if (t == 76) {
                        assertEquals(92, h, 5);
                        cap++;
                    }
                }
            }
        }
        assertTrue(flash > 0 && stem > 0 && cap > 0, flash + " " + stem + " " + cap);
        // Tick 2200 still emits particles; the 20 ticks after it emit none.
        long made = e.made();
        w.server.tick();
        assertTrue(e.made() > made, "still emitting at tick 2200");
        made = e.made();
        w.server.tick(20);
        assertEquals(made, e.made());
    }

    @Test
    void cloudAgesWithNoOneWatching() throws Exception {
        TestWorld w = TestWorld.start(dir);
        detonate(w);
        // No one is near for 2199 ticks. Two players then join at equal distance and receive the
        // same particles on tick 2200, and lifetimes of 24 or more show that none of them is a
        // flash.
        w.server.tick(2199);
        ParticleEngine a = w.server.join("a", 0, 64, 30).connection.particleEngine;
        ParticleEngine b = w.server.join("b", 0, 64, -30).connection.particleEngine;
        w.server.tick();
        // Tick 2200, the cloud's last: every watcher gets it, and the flash is long gone.
        assertTrue(a.made() > 0);
        assertEquals(a.made(), b.made());
        assertTrue(a.particles().stream().allMatch(q -> q.getLifetime() >= 24));
    }
}
