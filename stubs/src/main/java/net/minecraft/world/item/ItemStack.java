// Stand-in for Minecraft's ItemStack: an item with its data components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);

    private final Item item;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) { this.item = item; }

    public Item getItem() { return item; }

    /**
     * Only a null item is empty here, and there is no count; Minecraft's stack is also empty at
     * count zero or holding air.
     */
    public boolean isEmpty() { return item == null; }

    public boolean is(Item item) { return this.item == item; }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) { return (T) components.get(type); }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) { return (T) components.put(type, value); }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<T> type) { return (T) components.remove(type); }

    public void inventoryTick(Level level, Entity entity, int slot, boolean selected) {
        if (item != null) item.inventoryTick(this, level, entity, slot, selected);
    }

    @Override
    public String toString() { return "ItemStack{" + item + ", " + components + "}"; }
}
