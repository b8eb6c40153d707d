// Stand-in for Minecraft's TextureSheetParticle: a particle drawn as one sprite of a given size.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;

public abstract class TextureSheetParticle extends Particle {
    protected float quadSize = 0.1F;
    protected ResourceLocation sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
        super(level, x, y, z, dx, dy, dz);
    }

    public void pickSprite(SpriteSet sprites) { sprite = sprites.get(random); }

    public ResourceLocation getSprite() { return sprite; }

    public float getQuadSize(float partialTicks) { return quadSize; }
}
