/*
 * Tests the Geiger counter's chat reading and its clicks around a radiation zone at the origin.
 * start optionally creates the zone and puts a counter in a player's slot 0. readAt moves the
 * player and uses the item, then returns the latest chat line. clicksOver counts the clicks heard
 * over a run of ticks, and stops counts the stop-sound packets sent for the click.
 */
package shockwave;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GeigerCounterTest {
    @TempDir
    Path dir;
    private TestWorld w;
    private ServerPlayer p;
    private ItemStack geiger;

    private void start(boolean zone) throws Exception {
        w = TestWorld.start(dir);
        if (zone) RadiationManager.createZone(w.level, new Vec3(0, 64, 0));
        p = w.server.join("p", 0, 64, 0);
        geiger = new ItemStack(ShockWaveMod.GEIGER_COUNTER.get());
        p.getInventory().items.set(0, geiger);
    }

    private String readAt(double x) {
        p.setPos(x, 64, 0);
        geiger.getItem().use(w.level, p, InteractionHand.MAIN_HAND);
        return p.getChat().get(p.getChat().size() - 1);
    }

    /**
     * Clearing first means only this run's clicks are counted. Packets are never cleared, so
     * stops() adds up over a whole test.
     */
    private long clicksOver(int ticks) {
        p.connection.sounds.clear();
        w.server.tick(ticks);
        return p.connection.sounds.stream().filter(s -> s.sound() == ShockWaveMod.GEIGER_CLICK.get()).count();
    }

    private long stops() {
        // The stop packet is a record, so equals matches every stop packet sent for this sound and
        // source.
        ClientboundStopSoundPacket stop = new ClientboundStopSoundPacket(
                ShockWaveMod.GEIGER_CLICK.get().getLocation(), SoundSource.PLAYERS);
        return p.connection.packets.stream().filter(stop::equals).count();
    }

    @Test
    void readingShowsBandRateAndStoredDose() throws Exception {
        start(true);
        p.getPersistentData().putDouble("radiation_dose", 1.25);
        String line = readAt(50);
        // Rates fall by band: 0.100 rad/s within 50 blocks, 0.030 at 150, 0.005 at 450 and 0 from
        // 451. The dose is shown against 5.00.
        assertTrue(line.contains("0.100 рад/с"), line);
        assertTrue(line.contains("1.25 / 5.00"), line);
        assertTrue(readAt(150).contains("0.030 рад/с"));
        assertTrue(readAt(450).contains("0.005 рад/с"));
        assertTrue(readAt(451).contains("0.000 рад/с"));
    }

    @Test
    void clicksInHandByDistanceBandAndStopsOutsideZone() throws Exception {
        start(true);
        p.setPos(50, 64, 0);
        // Over 40 ticks there are 20 clicks at 50 blocks (one every 2 ticks), 5 at 150 (every 8)
        // and 2 at 450 (every 20).
        assertEquals(20, clicksOver(40));
        p.setPos(150, 64, 0);
        assertEquals(5, clicksOver(40));
        p.setPos(450, 64, 0);
        assertEquals(2, clicksOver(40));
        assertEquals(0, stops());
        p.setPos(451, 64, 0);
        assertEquals(0, clicksOver(40));
        // Outside the zone a stop packet goes out on every tick, so 40 ticks give 40 packets.
        assertEquals(40, stops());
    }

    @Test
    void eachHeldCounterClicksForItsOwnPlayer() throws Exception {
        start(true);
        // A second counter in p's inventory must not add clicks.
        p.getInventory().items.set(1, new ItemStack(ShockWaveMod.GEIGER_COUNTER.get()));
        ServerPlayer q = w.server.join("q", 150, 64, 0);
        q.getInventory().items.set(0, new ItemStack(ShockWaveMod.GEIGER_COUNTER.get()));
        p.setPos(50, 64, 0);
        clicksOver(40);
        // Clicks are played at each holder's position, and p hears both: 20 at its own x and 5 at
        // q's x. So each counter clicks at its own holder's rate.
        assertEquals(20, p.connection.sounds.stream().filter(s -> s.x() == 50.5).count());
        assertEquals(5, p.connection.sounds.stream().filter(s -> s.x() == 150.5).count());
        assertEquals(0, stops());
    }

    @Test
    void stopsWhenNotSelectedOrNoZone() throws Exception {
        start(true);
        // Slot 1 is empty and now selected, so the counter is no longer in hand.
        p.getInventory().selected = 1;
        assertEquals(0, clicksOver(40));
        assertEquals(40, stops());
        // Calling start again replaces the world and the player with ones that have no zone.
        start(false);
        assertEquals(0, clicksOver(40));
        assertEquals(40, stops());
    }
}
