// Stand-in for Minecraft's ArmorItem: a piece of armour of a material.
package net.minecraft.world.item;

public class ArmorItem extends Item {
    private final ArmorMaterials material;

    public ArmorItem(ArmorMaterials material, Item.Properties properties) {
        super(properties);
        this.material = material;
    }

    public ArmorMaterials getMaterial() { return material; }
}
