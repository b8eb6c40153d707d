/*
 * Tests radiation dose and sickness around a zone at the origin: dose growth by distance band and
 * its decay, sickness at a dose of 5 and death 12000 ticks later, a sick player irradiating those
 * nearby, and a zone that survives a restart and then expires. All doses below are read from the
 * player's persistent data.
 */
package shockwave;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RadiationTest {
    private static final Vec3 CENTER = new Vec3(0, 64, 0);
    @TempDir
    Path dir;

    private static double dose(ServerPlayer p) {
        return p.getPersistentData().getDouble("radiation_dose");
    }

    /**
     * The name comes from x, so players stay distinct. A dose is only written when it is positive,
     * so 0 leaves no key.
     */
    private static ServerPlayer join(MinecraftServer server, double x, double dose) {
        ServerPlayer p = server.join("p" + x, x, 64, 0);
        if (dose > 0) p.getPersistentData().putDouble("radiation_dose", dose);
        return p;
    }

    @Test
    void doseGrowsByDistanceBandAndDecays() throws Exception {
        TestWorld w = TestWorld.start(dir);
        RadiationManager.createZone(w.level, CENTER);
        ServerPlayer[] ps = {join(w.server, 50, 1), join(w.server, 150, 1), join(w.server, 450, 1),
                join(w.server, 451, 1), join(w.server, 600, 0.0002)};
        w.server.tick(20);
        // Per tick the dose gains 0.005 within 50 blocks, 0.0015 at 150 and 0.00025 at 450, and it
        // loses 0.0005 to decay. Over 20 ticks at 50 blocks that gives 1 + 0.1 − 0.01 = 1.09. At
        // 600 blocks the dose of 0.0002 falls to 0 and stops there.
        double[] expected = {1.09, 1.02, 0.995, 0.99, 0};
        for (int i = 0; i < ps.length; i++) assertEquals(expected[i], dose(ps[i]), 1e-9, "player " + i);
    }

    @Test
    void sicknessAtFiveThenDeath12000TicksLater() throws Exception {
        TestWorld w = TestWorld.start(dir);
        RadiationManager.createZone(w.level, CENTER);
        ServerPlayer p = join(w.server, 0, 4.996);
        w.server.tick();
        CompoundTag data = p.getPersistentData();
        assertTrue(p.hasEffect(BuiltInRegistries.MOB_EFFECT.wrapAsHolder(ShockWaveMod.RADIATION_SICKNESS.get())));
        assertTrue(data.getBoolean("radiation_sick"));
        assertEquals(1, data.getLong("radiation_sick_start"));
        // The dose becomes 4.996 + 0.005 − 0.0005 = 5.0005, which is held at 5.0; the sickness
        // start is recorded as game time 1.
        assertEquals(5.0, dose(p));
        w.server.tick(11999);
        // Full health through 11999 more ticks, then death on the 12000th tick after onset, with
        // all three keys removed.
        assertEquals(20.0F, p.getHealth());
        w.server.tick();
        assertEquals(0.0F, p.getHealth());
        assertFalse(data.contains("radiation_sick"));
        assertFalse(data.contains("radiation_sick_start"));
        assertFalse(data.contains("radiation_dose"));
    }

    @Test
    void sickPlayerIrradiatesPlayersWithinTenBlocks() throws Exception {
        TestWorld w = TestWorld.start(dir);
        ServerPlayer sick = join(w.server, 0, 0);
        sick.getPersistentData().putBoolean("radiation_sick", true);
        ServerPlayer near = join(w.server, 10, 0);
        ServerPlayer far = join(w.server, 10.01, 0);
        w.server.tick();
        // Exactly 10 blocks away still counts: 2.5 from the sick player minus 0.0005 decay. 10.01
        // blocks gets nothing, and the sick player does not irradiate itself.
        assertEquals(2.4995, dose(near), 1e-9);
        assertEquals(0.0, dose(far));
        assertEquals(0.0, dose(sick));
    }

    @Test
    void zoneIsRestoredAfterRestartAndEndsAfter12000Ticks() throws Exception {
        TestWorld w = TestWorld.start(dir);
        w.server.tick(100);
        RadiationManager.createZone(w.level, CENTER);
        w.server.tick(50);
        // The zone was made at game time 100 and the world was saved 50 ticks later, then loaded
        // by a new server.
        MinecraftServer restarted = w.host.startServer(dir, w.server.save());
        ServerLevel level = restarted.overworld();
        ServerPlayer p = join(restarted, 10, 0);
        restarted.tick();
        // One restarted tick at 10 blocks gives 0.005 − 0.0005 = 0.0045.
        assertEquals(0.0045, dose(p), 1e-9, "the tick restores the zone");
        // 151 ticks have already passed, so this runs up to game time 12100. The zone still exists
        // then and is gone one tick later, 12000 ticks after it was made.
        restarted.tick(12100 - 151);
        assertTrue(RadiationManager.isInRadiationZone(level, CENTER));
        restarted.tick();
        assertFalse(RadiationManager.isInRadiationZone(level, CENTER));
    }
}
