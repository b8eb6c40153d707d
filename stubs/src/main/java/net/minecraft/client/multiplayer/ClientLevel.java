// Stand-in for Minecraft's ClientLevel: the client's view of the world; sounds played in it are
// heard by its client.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import standin.Client;

public class ClientLevel extends Level {
    private final Client client;

    public ClientLevel(Client client) {
        super(true);
        this.client = client;
    }

    @Override
    public List<Player> players() { return List.of(client.player); }

    /**
     * Ignores the player argument; the game plays the sound only when that player is the local
     * one.
     */
    @Override
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
        client.hear(sound, source, x, y, z, volume, pitch);
    }
}
