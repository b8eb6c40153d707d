/*
 * Drives the redstone path of the shockwave bombs in a TestWorld, then ticks the server and checks
 * the results. It checks broken floor blocks, damage, knockback, the sound heard and how cover and
 * armour change the hit. It also checks that a stopped world stays untouched, that an unpowered
 * bomb does nothing, and that the cloud and radiation zone come only at power 24. Each test uses
 * its own temporary directory.
 */
package shockwave;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

class DetonationTest {
    private static final BlockPos TNT = new BlockPos(0, 64, 0);

    /**
     * Counts the recorded sounds whose id path matches, in any namespace.
     */
    private static long heard(ServerPlayer player, String sound) {
        return player.connection.sounds.stream().filter(s -> s.sound().getLocation().getPath().equals(sound)).count();
    }

    /**
     * The redstone block goes in after the bomb, so the bomb's neighbour update sees power. Flag 3
     * is the game's usual flag to notify neighbours and send the change to clients.
     */
    private static void detonate(TestWorld w, Block bomb) {
        w.level.setBlock(TNT, bomb.defaultBlockState(), 3);
        w.level.setBlock(TNT.offset(-1, 0, 0), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
    }

    @Test
    void poweredShockwaveTntBreaksBlocksPushesAndHurtsOnce(@TempDir Path dir) throws Exception {
        TestWorld w = TestWorld.start(dir).floor(20);
        ServerPlayer player = w.server.join("Steve", 130.5, 64, 0.5);
        // The block count from before the blast is the baseline for the floor-damage check.
        int floor = w.level.blockCount();
        detonate(w, ShockWaveMod.SHOCKWAVE_TNT.get());
        // The powered bomb block turns to air at once, and the wave starts from its position.
        assertTrue(w.level.getBlockState(TNT).isAir());
        // The front (3.33 blocks a tick) passes the player, 130 blocks away, on the 40th tick.
        w.server.tick(40);
        float health = player.getHealth();
        double push = player.getDeltaMovement().x;
        assertTrue(health > 0 && health < 20, "health " + health);
        assertTrue(push > 0 && player.hurtMarked, "pushed away from the blast");
        // Twenty more ticks let the front pass well beyond the player, so any second hit or second
        // push would show in the asserts that follow.
        w.server.tick(20);

        assertTrue(w.level.blockCount() < floor, "floor blocks broken");
        assertEquals(health, player.getHealth(), "hurt once");
        assertEquals(push, player.getDeltaMovement().x, "pushed once");
        assertEquals(1, heard(player, "shockwave"));
        assertEquals(3.0f, player.connection.sounds.get(0).volume());
        assertFalse(player.getPersistentData().getBoolean("heard_shockwave"), "cleared when the wave ends");
    }

    @Test
    void aStoppedWorldIsLeftAloneWhenAnotherStarts(@TempDir Path dir) throws Exception {
        // Each world has its own subdirectory. The old server is stopped after two ticks, while
        // its wave is still running.
        TestWorld old = TestWorld.start(dir.resolve("old")).floor(20);
        detonate(old, ShockWaveMod.SHOCKWAVE_TNT.get());
        old.server.tick(2);
        old.server.stop();
        int blocks = old.level.blockCount();
        // Running a new server for 60 ticks must not let the old wave go on breaking blocks in the
        // stopped level.
        TestWorld.start(dir.resolve("new")).server.tick(60);
        assertEquals(blocks, old.level.blockCount());
    }

    @Test
    void unpoweredNeighbourChangeDoesNothing(@TempDir Path dir) throws Exception {
        TestWorld w = TestWorld.start(dir).floor(5);
        w.level.setBlock(TNT, ShockWaveMod.SHOCKWAVE_TNT.get().defaultBlockState(), 3);
        // Stone gives the bomb a neighbour change without power.
        w.level.setBlock(TNT.offset(-1, 0, 0), Blocks.STONE.defaultBlockState(), 3);
        int blocks = w.level.blockCount();
        w.server.tick(10);
        assertEquals(ShockWaveMod.SHOCKWAVE_TNT.get(), w.level.getBlockState(TNT).getBlock());
        assertEquals(blocks, w.level.blockCount());
    }

    @Test
    void coverAndArmourReduceDamage(@TempDir Path dir) throws Exception {
        TestWorld w = TestWorld.start(dir);
        // The bare and armoured players stand the same 40 blocks from the bomb on opposite sides,
        // so only the armour differs between them.
        ServerPlayer bare = w.server.join("Bare", 0.5, 64.5, 40.5);
        ServerPlayer armoured = w.server.join("Armoured", 0.5, 64.5, -39.5);
        for (int slot = 0; slot < 4; slot++) {
            armoured.getArmorSlots().set(slot, new ItemStack(new ArmorItem(ArmorMaterials.NETHERITE, new Item.Properties())));
        }
        ServerPlayer covered = w.server.join("Covered", 10.5, 64.5, 0.5);
        // Bedrock on the straight line between the bomb and the covered player, who stands 10
        // blocks east.
        w.level.setBlock(new BlockPos(5, 64, 0), Blocks.BEDROCK.defaultBlockState(), 3);
        detonate(w, ShockWaveMod.SHOCKWAVE_TNT.get());
        // The front (3.33 blocks a tick) reaches 40 blocks on the 13th tick: one hit each so far.
        w.server.tick(13);

        // A single hit at 40 blocks kills an unprotected player outright.
        assertEquals(0.0f, bare.getHealth());
        assertTrue(armoured.getHealth() > 0 && armoured.getHealth() < 20, "netherite takes 60 off");
        assertEquals(20.0f, covered.getHealth(), "bedrock blocks it fully");
        assertTrue(covered.getDeltaMovement().x > 0, "still pushed");
    }

    @Test
    void strongerChargesSoundLouderAndPower24AddsCloudAndZone(@TempDir Path dir) throws Exception {
        // The first bomb plays its own louder sound but leaves no radiation zone. The second bomb,
        // in a fresh world, leaves both the zone and the cloud.
        TestWorld w = TestWorld.start(dir.resolve("12")).floor(5);
        ServerPlayer player = w.server.join("Steve", 6.5, 64, 0.5);
        detonate(w, ShockWaveMod.SHOCKWAVE_TNT_1000.get());
        w.server.tick(100);
        assertEquals(1, heard(player, "shockwave_1000"));
        assertFalse(RadiationManager.isInRadiationZone(w.level, TNT.getCenter()));

        w = TestWorld.start(dir.resolve("24")).floor(5);
        player = w.server.join("Steve", 6.5, 64, 0.5);
        detonate(w, ShockWaveMod.SHOCKWAVE_TNT_1000_V2.get());
        // Two ticks are enough for the zone to exist and for the cloud's first flash particles to
        // reach the client.
        w.server.tick(2);
        assertTrue(RadiationManager.isInRadiationZone(w.level, TNT.getCenter()));
        long flashes = player.connection.particleEngine.particles().stream()
                .filter(p -> p.getPos().y > 64 + 3 && p.getPos().distanceTo(TNT.getCenter()) < 15).count();
        assertTrue(flashes > 0, "the mushroom cloud's flash reaches the client");
        w.server.tick(140);
        assertEquals(1, heard(player, "shockwave_nuclear"));
        assertTrue(w.level.chunksLoadedOnRead.isEmpty(), "the front passed the loaded area without loading chunks");
    }
}
