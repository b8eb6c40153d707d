// Stand-in for Minecraft's player Inventory: 36 slots (0-8 the hotbar) and the selected slot.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    public ItemStack offhand = ItemStack.EMPTY;
    public int selected;

    public ItemStack getSelected() { return items.get(selected); }
}
