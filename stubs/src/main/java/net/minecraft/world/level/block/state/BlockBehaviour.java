// Stand-in for Minecraft's BlockBehaviour: block properties (hardness, resistance, sound).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;

public abstract class BlockBehaviour {
    protected final float explosionResistance;

    protected BlockBehaviour(Properties properties) {
        this.explosionResistance = properties.explosionResistance;
    }

    public static class Properties {
        float destroyTime;
        float explosionResistance;
        SoundType soundType = SoundType.STONE;
        boolean requiresCorrectToolForDrops;

        public static Properties of() { return new Properties(); }

        public static Properties ofFullCopy(Block block) {
            Properties p = new Properties();
            p.destroyTime = block.properties.destroyTime;
            p.explosionResistance = block.properties.explosionResistance;
            p.soundType = block.properties.soundType;
            p.requiresCorrectToolForDrops = block.properties.requiresCorrectToolForDrops;
            return p;
        }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        public Properties strength(float strength) { return strength(strength, strength); }

        public Properties sound(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        public Properties requiresCorrectToolForDrops() {
            this.requiresCorrectToolForDrops = true;
            return this;
        }
    }
}
