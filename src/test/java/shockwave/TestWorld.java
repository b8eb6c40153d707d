/*
 * Starts a world for a test: the mod is loaded through Host and a server runs on the given folder.
 * Its overworld is kept so tests can edit it directly or fill it with a floor.
 */
package shockwave;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import standin.Host;

/** Test helper: the mod loaded through the stand-in host, and a started world. */
final class TestWorld {
    final Host host;
    final MinecraftServer server;
    final ServerLevel level;

    private TestWorld(Host host, MinecraftServer server) {
        this.host = host;
        this.server = server;
        this.level = server.overworld();
    }

    static TestWorld start(Path worldDir) throws Exception {
        Host host = Host.load();
        return new TestWorld(host, host.startServer(worldDir));
    }

    /** A stone floor at y 63 from -radius to radius in x and z. */
    TestWorld floor(int radius) {
        for (int x = -radius; x <= radius; x++) {
            // Both bounds are inclusive, so radius 5 places 11 by 11 = 121 stone blocks.
            for (int z = -radius; z <= radius; z++) level.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 3);
        }
        return this;
    }
}
