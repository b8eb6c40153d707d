/*
 * Checks how the server config ends up in the static fields of ModConfig. With no file in the
 * world folder every field holds its default. A serverconfig/shockwavemod-server.toml there
 * supplies values, and an out-of-range or mistyped entry is expected to leave its field at the
 * default. The last test posts config events on the mod container's bus: Unloading must leave the
 * cached fields alone, and Reloading must refill them. Each test gets its own temporary world
 * folder, so no file carries over between tests.
 */
package shockwave;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.neoforged.fml.event.config.ModConfigEvent;
import shockwave.config.ModConfig;

class ServerConfigTest {

    @Test
    void defaultsWhenTheWorldHasNoConfigFile(@TempDir Path dir) throws Exception {
        TestWorld.start(dir);
        assertEquals(600, ModConfig.rayCount);
        assertEquals(50.0, ModConfig.maxRadius);
        assertEquals(3.33, ModConfig.waveSpeed);
        assertEquals(100.0, ModConfig.maxDamage);
        assertEquals(0.8, ModConfig.verticalThreshold);
    }

    @Test
    void valuesFromTheFileAndDefaultsForBadOnes(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("serverconfig"));
        Files.writeString(dir.resolve("serverconfig/shockwavemod-server.toml"), """
                ["Разрушения"]
                rayCount = 300
                maxRadius = 500.0
                ["Скорость волны"]
                waveSpeed = 5.0
                ["Урон"]
                maxDamage = "strong"
                """);
        TestWorld.start(dir);
        assertEquals(300, ModConfig.rayCount);
        assertEquals(5.0, ModConfig.waveSpeed);
        // The default 50.0 is expected to stay because 500.0 lies outside the allowed range.
        assertEquals(50.0, ModConfig.maxRadius, "out of range");
        assertEquals(100.0, ModConfig.maxDamage, "mistyped");
        assertEquals(ModConfig.RAY_COUNT.get(), ModConfig.rayCount);
    }

    @Test
    void unloadingKeepsTheCachesAndReloadingRefillsThem(@TempDir Path dir) throws Exception {
        TestWorld w = TestWorld.start(dir);
        // This value differs from the default 600, so the asserts after each event show whether
        // that event rewrote the cache.
        ModConfig.rayCount = -1;
        w.host.container().getEventBus().post(new ModConfigEvent.Unloading());
        assertEquals(-1, ModConfig.rayCount);
        w.host.container().getEventBus().post(new ModConfigEvent.Reloading());
        assertEquals(600, ModConfig.rayCount);
    }
}
