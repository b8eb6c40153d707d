// Stand-in host's example: loads the mod, starts a world with a stone floor and one player, powers
// a shockwave_tnt with a redstone block, ticks until the wave ends and prints what changed.
package standin;

import java.nio.file.Files;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import shockwave.ShockWaveMod;

public final class Example {
    private Example() {}

    public static void main(String[] args) throws Exception {
        Host host = Host.load();
        MinecraftServer server = host.startServer(Files.createTempDirectory("shockwave-world"));
        ServerLevel level = server.overworld();
        for (int x = -40; x <= 40; x++) {
            for (int z = -40; z <= 40; z++) level.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 3);
        }
        ServerPlayer player = server.join("Steve", 8.5, 64.0, 0.5);
        BlockPos tnt = new BlockPos(0, 64, 0);
        level.setBlock(tnt, ShockWaveMod.SHOCKWAVE_TNT.get().defaultBlockState(), 3);
        int before = level.blockCount();
        System.out.println("Placed shockwave_tnt at " + tnt + "; " + before + " blocks in the world; Steve at "
                + player.position() + " with health " + player.getHealth());

        level.setBlock(tnt.offset(-1, 0, 0), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        System.out.println("Powered it with a redstone block; the tnt block is now " + level.getBlockState(tnt));

        int ticks = 0;
        boolean heard = false;
        while (ticks < 200 && !(heard && !player.getPersistentData().getBoolean("heard_shockwave"))) {
            server.tick();
            ticks++;
            heard |= player.getPersistentData().getBoolean("heard_shockwave");
        }
        System.out.println("The wave ended after " + ticks + " ticks.");
        System.out.println("Blocks removed: " + (before + 1 - level.blockCount()));
        System.out.println("Steve: health " + player.getHealth() + ", knockback " + player.getDeltaMovement()
                + ", hurtMarked " + player.hurtMarked);
        System.out.println("Chat lines: " + player.getChat());
        player.connection.sounds.forEach(s -> System.out.println("Sound heard: " + s.sound() + " volume " + s.volume()));
        System.out.println("Particles made on Steve's client: " + player.connection.particleEngine.made());
    }
}
