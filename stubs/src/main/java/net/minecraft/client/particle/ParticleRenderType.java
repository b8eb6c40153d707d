// Stand-in for Minecraft's particle render types (nothing is rendered).
package net.minecraft.client.particle;

public enum ParticleRenderType {
    PARTICLE_SHEET_OPAQUE, PARTICLE_SHEET_TRANSLUCENT
}
