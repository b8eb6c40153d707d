/*
 * Tests the paths where a bomb block becomes a CustomPrimedTnt instead of going off at once:
 * catching fire, and being caught in another blast. ignite places the block, calls onCaughtFire
 * directly and returns the primed entities now in the level. The tests then tick through the fuse
 * and check that the wave and, for the power-24 block, the radiation zone come only after it.
 */
package shockwave;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

class FireIgnitionTest {
    private static final BlockPos TNT = new BlockPos(0, 64, 0);

    private static List<Entity> ignite(TestWorld w, Block bomb, ServerPlayer igniter) {
        BlockState state = bomb.defaultBlockState();
        w.level.setBlock(TNT, state, 3);
        // The direction is null and the player is the igniter; the primed sound that follows is
        // sent to that player.
        state.getBlock().onCaughtFire(state, w.level, TNT, null, igniter);
        return w.level.getEntities().stream().filter(e -> e instanceof CustomPrimedTnt).toList();
    }

    @Test
    void fireLeavesAPrimedTntThatStartsTheWaveWhenItsFuseEnds(@TempDir Path dir) throws Exception {
        TestWorld w = TestWorld.start(dir).floor(20);
        ServerPlayer player = w.server.join("Steve", 6.5, 64, 0.5);
        List<Entity> primed = ignite(w, ShockWaveMod.SHOCKWAVE_TNT.get(), player);
        assertEquals(1, primed.size());
        assertTrue(w.level.getBlockState(TNT).isAir());
        assertEquals("entity.tnt.primed", player.connection.sounds.get(0).sound().getLocation().getPath());

        int floor = w.level.blockCount();
        // The entity survives 79 ticks and is removed on tick 80, so the fuse is 80 ticks long.
        w.server.tick(79);
        assertFalse(primed.get(0).isRemoved());
        assertEquals(floor, w.level.blockCount(), "nothing breaks before the fuse ends");
        assertEquals(20.0f, player.getHealth());

        w.server.tick(1);
        assertTrue(primed.get(0).isRemoved());
        w.server.tick(50);
        assertTrue(w.level.blockCount() < floor);
        assertTrue(player.getHealth() < 20);
        // No zone appears, so this block's power is under the 24 that explode() needs for one.
        assertFalse(RadiationManager.isInRadiationZone(w.level, TNT.getCenter()));
    }

    @Test
    void a24PowerBlockAlsoLeavesARadiationZone(@TempDir Path dir) throws Exception {
        TestWorld w = TestWorld.start(dir);
        // A null igniter is accepted.
        ignite(w, ShockWaveMod.SHOCKWAVE_TNT_1000_V2.get(), null);
        w.server.tick(80);
        assertTrue(RadiationManager.isInRadiationZone(w.level, TNT.getCenter()));
    }

    @Test
    void anotherExplosionLeavesAShortFusePrimedTntWithTheBlocksPower(@TempDir Path dir) throws Exception {
        TestWorld w = TestWorld.start(dir);
        Block bomb = ShockWaveMod.SHOCKWAVE_TNT_1000_V2.get();
        // The block is not placed first; wasExploded alone, given a bare Explosion, is enough to
        // leave a primed entity at TNT.
        bomb.wasExploded(w.level, TNT, new Explosion(null));
        List<Entity> primed = w.level.getEntities().stream().filter(e -> e instanceof CustomPrimedTnt).toList();
        assertEquals(1, primed.size());
        int fuse = ((CustomPrimedTnt) primed.get(0)).getFuse();
        // This fuse is random and short, from 10 to 29 ticks, unlike the fire path's 80.
        assertTrue(fuse >= 10 && fuse < 30, "fuse " + fuse);
        // Ticking exactly the fuse length is enough for the blast and the zone.
        w.server.tick(fuse);
        assertTrue(RadiationManager.isInRadiationZone(w.level, TNT.getCenter()));
    }
}
