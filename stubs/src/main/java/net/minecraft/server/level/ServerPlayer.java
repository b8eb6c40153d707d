// Stand-in for Minecraft's ServerPlayer: a player on the server, paired with its client.
// connection is the stand-in client itself, which records the packets it is sent.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;
import standin.Client;

public class ServerPlayer extends Player {
    public final Client connection;

    public ServerPlayer(ServerLevel level, String name, double x, double y, double z) {
        super(level, name, x, y, z);
        this.connection = new Client(name, x, y, z);
    }

    @Override
    public ServerLevel level() { return (ServerLevel) super.level(); }
}
