// Stand-in for Minecraft's server: one overworld, its players, the tick loop and the stop.
package net.minecraft.server;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final ServerLevel overworld;

    /** levelData is what {@link #save()} wrote, or an empty tag for a new world. */
    public MinecraftServer(CompoundTag levelData) {
        overworld = new ServerLevel(this, levelData.getCompound("data"));
        overworld.setGameTime(levelData.getLong("Time"));
    }

    public ServerLevel overworld() { return overworld; }

    public ServerPlayer join(String name, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(overworld, name, x, y, z);
        overworld.addFreshEntity(player);
        return player;
    }

    /** One server tick, then one tick of each client. */
    public void tick() {
        overworld.setGameTime(overworld.getGameTime() + 1);
        overworld.tickEntities();
        for (ServerPlayer player : List.copyOf(overworld.players())) {
            var inventory = player.getInventory();
            for (int slot = 0; slot < inventory.items.size(); slot++) {
                inventory.items.get(slot).inventoryTick(overworld, player, slot, slot == inventory.selected);
            }
        }
        // Only the Post event is posted; NeoForge also posts ServerTickEvent.Pre before each tick,
        // which this stub never does.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        for (ServerPlayer player : overworld.players()) player.connection.tick();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    /** The world closes; in singleplayer the same JVM may then load another world. */
    public void stop() {
        // Only ServerStoppedEvent is posted here, while NeoForge posts ServerStoppingEvent before
        // it.
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
    }

    /** The game time and every dirty saved data; a new server on this tag is a restart. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putLong("Time", overworld.getGameTime());
        tag.put("data", overworld.getDataStorage().save());
        return tag;
    }
}
