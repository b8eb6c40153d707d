// Stand-in for Minecraft's Player: a name, chat lines, an inventory and the items in hand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory();
    private final List<String> chat = new ArrayList<>();

    public Player(Level level, String name, double x, double y, double z) {
        super(level, x, y, z);
        this.name = name;
    }

    public Component getName() { return Component.literal(name); }

    public void sendSystemMessage(Component message) {
        chat.add(message.getString());
        // Also printed to standard output, which Minecraft's sendSystemMessage does not do.
        System.out.println("[chat to " + name + "] " + message.getString());
    }

    /** The chat lines this player was sent. */
    public List<String> getChat() { return chat; }

    public Inventory getInventory() { return inventory; }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand;
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        level().playSound(null, getX(), getY(), getZ(), sound, SoundSource.PLAYERS, volume, pitch);
    }
}
