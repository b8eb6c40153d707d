// Stand-in for Minecraft's Items: only those the stand-in and the tests use.
package net.minecraft.world.item;

public final class Items {
    /**
     * No durability here; the game's has 64.
     */
    public static final Item FLINT_AND_STEEL = new Item(new Item.Properties().stacksTo(1));

    private Items() {}
}
