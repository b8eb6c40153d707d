// Stand-in for Minecraft's client Particle: position, velocity, colour, age and lifetime. No
// collisions and no rendering.
package net.minecraft.client.particle;

import java.util.Random;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;

public abstract class Particle {
    protected final ClientLevel level;
    protected double xo, yo, zo, x, y, z, xd, yd, zd;
    protected boolean hasPhysics = true;
    protected float friction = 0.98F;
    protected float gravity;
    protected int age, lifetime;
    protected float rCol = 1.0F, gCol = 1.0F, bCol = 1.0F, alpha = 1.0F;
    protected final Random random = new Random();
    private boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        this.x = this.xo = x;
        this.y = this.yo = y;
        this.z = this.zo = z;
    }

    /**
     * As the game does, the given speed is not kept: each part gets a random +-0.4, the vector is
     * scaled to a random length of 0.06 to 0.18, and 0.1 is added upward.
     */
    protected Particle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
        this(level, x, y, z);
        double jx = dx + (random.nextDouble() * 2.0 - 1.0) * 0.4;
        double jy = dy + (random.nextDouble() * 2.0 - 1.0) * 0.4;
        double jz = dz + (random.nextDouble() * 2.0 - 1.0) * 0.4;
        double scale = (0.06 + random.nextDouble() * 0.12) / Math.sqrt(jx * jx + jy * jy + jz * jz);
        this.xd = jx * scale;
        this.yd = jy * scale + 0.1;
        this.zd = jz * scale;
    }

    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        if (age++ >= lifetime) {
            remove();
            return;
        }
        yd -= 0.04 * gravity;
        move(xd, yd, zd);
        xd *= friction;
        yd *= friction;
        zd *= friction;
    }

    /**
     * Never collides, even with hasPhysics set; the game's Particle stops at blocks then.
     */
    public void move(double dx, double dy, double dz) {
        x += dx;
        y += dy;
        z += dz;
    }

    public void setColor(float r, float g, float b) {
        rCol = r;
        gCol = g;
        bCol = b;
    }

    public void remove() { removed = true; }

    public boolean isAlive() { return !removed; }

    public int getLifetime() { return lifetime; }

    public float getAlpha() { return alpha; }

    public Vec3 getPos() { return new Vec3(x, y, z); }

    public abstract ParticleRenderType getRenderType();
}
