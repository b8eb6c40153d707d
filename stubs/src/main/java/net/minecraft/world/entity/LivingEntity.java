// Stand-in for Minecraft's LivingEntity: health 20, four armour slots and ticking effects.
package net.minecraft.world.entity;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private float health = 20.0F;
    private final List<ItemStack> armor = Arrays.asList(ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY);
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();

    public LivingEntity(Level level, double x, double y, double z) {
        super(level, x, y, z);
    }

    public float getHealth() { return health; }

    public boolean isDeadOrDying() { return health <= 0.0F; }

    public DamageSources damageSources() { return DamageSources.INSTANCE; }

    public boolean hurt(DamageSource source, float amount) {
        if (isDeadOrDying() || amount <= 0) return false;
        // The full amount is taken on every call here, with no armour reduction or post-hit
        // invulnerability as in Minecraft.
        health = Math.max(0.0F, health - amount);
        return true;
    }

    public void kill() { health = 0.0F; }

    /** Feet, legs, chest, head; a slot may be set to dress the entity. */
    public List<ItemStack> getArmorSlots() { return armor; }

    public boolean addEffect(MobEffectInstance effect) {
        // Replaces any instance of the same effect, where Minecraft merges them.
        effects.put(effect.getEffect().value(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect.value()); }

    @Override
    public void tick() {
        effects.values().removeIf(e -> !e.tick(this));
    }
}
