/*
 * Checks that loading the mod registers the expected number of entries in each registry, along
 * with the server config and the sound payload. It also checks that the tick handler is hooked up,
 * and that the creative tab lists its items in order.
 */
package shockwave;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import shockwave.network.ShockWavePacket;

class ModLoadTest {

    /**
     * Counts a registry's entries whose id uses the mod's namespace.
     */
    private static long ours(Registry<?> registry) {
        return registry.entries().keySet().stream().filter(id -> id.getNamespace().equals(ShockWaveMod.MOD_ID)).count();
    }

    @Test
    void modLoadsWithEverythingRegistered(@TempDir Path dir) throws Exception {
        TestWorld w = TestWorld.start(dir);
        // Six bomb blocks; the eight items are those six plus the Geiger counter and the
        // detonator.
        assertEquals(6, ours(BuiltInRegistries.BLOCK));
        assertEquals(8, ours(BuiltInRegistries.ITEM));
        assertEquals(1, ours(BuiltInRegistries.CREATIVE_MODE_TAB));
        assertEquals(5, ours(BuiltInRegistries.SOUND_EVENT));
        assertEquals(1, ours(BuiltInRegistries.MOB_EFFECT));
        assertEquals(1, ours(BuiltInRegistries.PARTICLE_TYPE));
        assertTrue(w.host.container().getConfigs().containsKey(ModConfig.Type.SERVER));
        assertTrue(PayloadRegistrar.TO_CLIENT.containsKey(ShockWavePacket.TYPE));

        // The tick handler runs radiation each server tick.
        ServerPlayer player = w.server.join("Steve", 0.5, 64, 0.5);
        // The zone is centred on the player's own block centre, which is the closest band.
        RadiationManager.createZone(w.level, new BlockPos(0, 64, 0).getCenter());
        w.server.tick();
        // A dose after a single tick shows the tick handler is subscribed and runs radiation.
        assertTrue(player.getPersistentData().getDouble("radiation_dose") > 0);
    }

    @Test
    void creativeTabListsItsItemsInAcceptOrder(@TempDir Path dir) throws Exception {
        TestWorld.start(dir);
        CreativeModeTab tab = ShockWaveMod.SHOCKWAVE_TAB.get();
        assertEquals("ShockWave: Explosion", tab.getDisplayName().getString());
        assertEquals(ShockWaveMod.SHOCKWAVE_TNT_1000_V4_ITEM.get(), tab.getIconItem().getItem());
        List<String> ids = tab.getDisplayItems().stream().map(ItemStack::getItem)
                .map(item -> BuiltInRegistries.ITEM.getKey(item).getPath()).toList();
        // The six bombs come first in the order they were accepted, then the two tools; the icon
        // is the V4 bomb.
        assertEquals(List.of("shockwave_tnt", "shockwave_tnt_1000", "shockwave_tnt_1000_v2", "shockwave_tnt_v2",
                "shockwave_tnt_1000_v3", "shockwave_tnt_1000_v4", "geiger_counter", "detonator"), ids);
    }
}
