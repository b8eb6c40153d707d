/*
 * Simulates one explosion as a spherical front that grows by ModConfig.waveSpeed blocks per call
 * to tick(), starting from origin, until isFinished() reports true. Power picks the radii, dig
 * depth and sound. The constructor also casts the rays. Each tick, every live ray breaks blocks
 * along the stretch of path the front crossed, paying energy for each one. Then a particle ring is
 * drawn at the front and random surface blocks just inside it are broken. Last, entities in the
 * shell the front just crossed are pushed and hurt. Damage is cut first by blocks on the line to
 * origin, then by a flat armor amount. The counter age, each ray's energy and the single Random
 * are the state carried from one tick to the next.
 */
package shockwave;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Vector3f;

import shockwave.config.ModConfig;
import shockwave.network.ShockWavePacket;
import shockwave.particle.ShockwaveParticleOptions;

public class ShockWave {

    private final Level level;
    private final Vec3 origin;
    private final List<WaveRay> rays = new ArrayList<>();
    private final Random random = new Random();
    private final float power;
    /**
     * Sampling distance along a ray shrinks as power grows: power 4 gives 0.3, 12 gives 0.1, 24
     * gives 0.05.
     */
    private final double rayStep;
    /**
     * Half-width of the neighbor cube broken around each ray hit: power 4 gives 1 (a 3x3x3 cube),
     * 12 gives 4 (9x9x9), 24 gives 8 (17x17x17).
     */
    private final int blastSize;

    private final double visualWaveRadius;
    private final double destructionRadius; // ЛИМИТ РАЗРУШЕНИЯ (50/100/150)

    private final SoundEvent sound;
    /**
     * Blocks more than this far below origin height are never broken by rays or neighbor breaks.
     */
    private final double maxDepth;

    /**
     * Ticks run so far. The front radius is always waveSpeed * age.
     */
    private int age = 0;
    private boolean finished = false;

    // Цвета взрыва
    private static final Vector3f RING_DUST = new Vector3f(0.85f, 0.85f, 0.85f);
    private static final Vector3f GROUND_DUST = new Vector3f(0.55f, 0.5f, 0.4f);

    public ShockWave(Level level, Vec3 origin, float power) {
        this.level = level;
        this.origin = origin;
        this.power = power;
        this.rayStep = 0.3 * (4.0 / power);

        this.blastSize = (int)(power / 3.0f);

        // Exact float matches pick fixed presets. Any other power scales the config values
        // linearly by power / 4, so power 8 gives twice ModConfig.maxRadius.
        if (power == 4f) {
            this.destructionRadius = 50.0;
            this.visualWaveRadius = 150.0;
            this.maxDepth = 5.0;
        } else if (power == 12f) {
            this.destructionRadius = 100.0;
            this.visualWaveRadius = 300.0;
            this.maxDepth = 10.0;
        } else if (power == 24f) {
            this.destructionRadius = 150.0;
            this.visualWaveRadius = 450.0;
            this.maxDepth = 10.0;
        } else {
            this.destructionRadius = ModConfig.maxRadius * power / 4.0;
            this.visualWaveRadius = ModConfig.visualWaveRadius * power / 4.0;
            this.maxDepth = 10.0;
        }

        // Power 24 and up uses the nuclear sound, above 4 up to 24 the middle sound, and 4 or less
        // the default.
        if (power >= 24) this.sound = ShockWaveMod.SHOCKWAVE_SOUND_NUCLEAR.get();
        else if (power > 4) this.sound = ShockWaveMod.SHOCKWAVE_SOUND_1000.get();
        else this.sound = ShockWaveMod.SHOCKWAVE_SOUND.get();

        initRays(power);
    }

    private void initRays(float power) {
        // Ray energy budget grows linearly with power. Each ray then draws its own share of it.
        double maxEnergy = ModConfig.baseEnergy + (power * ModConfig.energyPerPower);

        for (int i = 0; i < ModConfig.rayCount; i++) {
            // The vertical component is uniform in [-0.7, 0.7), so no ray points more than about
            // 44 degrees above or below horizontal.
            double y = (random.nextDouble() - 0.5) * 1.4;
            // Случайный угол с небольшим дополнительным разбросом
            double angle = random.nextDouble() * Math.PI * 2.0 + (random.nextDouble() - 0.5) * 0.4;
            // Scaling x and z by sqrt(1 - y*y) already gives a unit vector, so normalize() leaves
            // it nearly unchanged.
            double r = Math.sqrt(1.0 - y * y);
            double x = Math.cos(angle) * r;
            double z = Math.sin(angle) * r;

            Vec3 direction = new Vec3(x, y, z).normalize();

            // Each ray starts with 50 to 100 percent of maxEnergy. A perfectly flat ray (|y| = 0)
            // is then multiplied by 1 + horizontalEnergyBoost, and steeper rays get less of the
            // boost.
            double energy = maxEnergy * (0.5 + random.nextDouble() * 0.5);
            double horizontalFactor = Math.abs(direction.y);
            energy *= (1.0 + (1.0 - horizontalFactor) * ModConfig.horizontalEnergyBoost);

            // Rays steeper than verticalThreshold are scaled down again on top of the smaller
            // boost.
            if (horizontalFactor > ModConfig.verticalThreshold) {
                energy *= ModConfig.verticalEnergyReduction;
            }

            // Лучи разрушения следуют radius (50/100/150)
            rays.add(new WaveRay(direction, energy, destructionRadius));
        }
    }

    public void tick() {
        // Incrementing first makes the first tick's front sit at waveSpeed rather than at 0.
        age++;
        double visualRadius = ModConfig.waveSpeed * age;

        // Once the front passes its full radius, the heard_shockwave tags set below are removed so
        // a later wave can send its sound again. The tick then does no other work.
        if (visualRadius > visualWaveRadius) {
            AABB resetArea = new AABB(
                    origin.x - visualWaveRadius, origin.y - visualWaveRadius, origin.z - visualWaveRadius,
                    origin.x + visualWaveRadius, origin.y + visualWaveRadius, origin.z + visualWaveRadius
            );
            for (Entity e : level.getEntitiesOfClass(Entity.class, resetArea)) {
                e.getPersistentData().remove("heard_shockwave");
            }
            finished = true;
            return;
        }

        int destroyedThisTick = 0;

        // 1. ЛУЧИ РАЗРУШЕНИЯ (Ограничены destructionRadius)
        for (WaveRay ray : rays) {
            if (!ray.isActive()) continue;

            // The segment the front covered since the last tick, clamped to destructionRadius.
            // After the clamp both ends equal destructionRadius, so a surviving ray samples only
            // that one point on each later tick.
            double rMin = Math.min(ModConfig.waveSpeed * (age - 1), destructionRadius);
            double rMax = Math.min(ModConfig.waveSpeed * age, destructionRadius);

            for (double r = rMin; r <= rMax; r += rayStep) {
                // Every sample costs rayEnergyLossPerStep, even in air or below maxDepth, so a ray
                // weakens with distance whether or not it hits anything.
                if (ray.energy <= 1.0) { ray.setInactive(); break; }
                ray.energy -= ModConfig.rayEnergyLossPerStep;

                Vec3 pPos = origin.add(ray.direction.scale(r));
                BlockPos pBlock = BlockPos.containing(pPos);

                // Hitting an unloaded position ends the ray for good, so rays never load chunks.
                if (!level.isLoaded(pBlock)) { ray.setInactive(); break; }
                if (pBlock.getY() < origin.y - maxDepth) continue;

                BlockState state = level.getBlockState(pBlock);
                if (!state.isAir()) {
                    float res = state.getBlock().getExplosionResistance();
                    // Breaking costs the larger of a flat minimum and resistance times a
                    // multiplier. A ray that cannot pay stops at that block.
                    float minReq = (float)Math.max(ModConfig.minBlockRequiredEnergy, res * ModConfig.blockResistanceMultiplier);
                    if (ray.energy > minReq) {
                        level.removeBlock(pBlock, false);
                        ray.energy -= minReq;
                        destroyedThisTick++;

                        // Each neighbor in the cube is tried on its own with chance
                        // neighborDestroyChance. Its cost is two thirds of the flat minimum or 0.8
                        // of the scaled resistance, whichever is larger. A neighbor the ray cannot
                        // afford is skipped without stopping the ray.
                        for (int x = -blastSize; x <= blastSize; x++)
                            for (int y = -blastSize; y <= blastSize; y++)
                                for (int z = -blastSize; z <= blastSize; z++) {
                                    if (x == 0 && y == 0 && z == 0) continue;
                                    if (random.nextDouble() > ModConfig.neighborDestroyChance) continue;
                                    BlockPos nPos = pBlock.offset(x, y, z);
                                    if (!level.isLoaded(nPos) || nPos.getY() < origin.y - maxDepth || level.getBlockState(nPos).isAir()) continue;
                                    float nRes = level.getBlockState(nPos).getBlock().getExplosionResistance();
                                    float nMin = (float)Math.max(ModConfig.minBlockRequiredEnergy * 0.67, nRes * ModConfig.blockResistanceMultiplier * 0.8);
                                    if (ray.energy > nMin) {
                                        level.removeBlock(nPos, false);
                                        ray.energy -= nMin;
                                        destroyedThisTick++;
                                    }
                                }
                    } else { ray.setInactive(); }
                }
            }
        }

        // 2. ВИЗУАЛЬНАЯ ВОЛНА (Расширяется до 150/300/450)
        spawnWaveParticles(visualRadius);

        // 3. Случайное разрушение поверхности на фронте волны
        destroyWeakSurfaceBlocks(visualRadius);

        // 4. УРОН И ОТТАЛКИВАНИЕ
        AABB aoe = new AABB(
                origin.x - visualRadius, origin.y - visualRadius, origin.z - visualRadius,
                origin.x + visualRadius, origin.y + visualRadius, origin.z + visualRadius
        );
        // The box is a cube. The distance check below trims it to the shell the front crossed this
        // tick, so each entity is pushed and hurt once, as the front passes.
        for (Entity e : level.getEntitiesOfClass(Entity.class, aoe)) {
            double dist = e.position().distanceTo(origin);
            // Only entities between last tick's radius and this one qualify. An entity standing
            // exactly on the boundary can match on two ticks.
            if (dist <= visualRadius && dist >= ModConfig.waveSpeed * (age - 1)) {
                Vec3 dir = e.position().subtract(origin).normalize();
                // Force falls off as 1 / (1 + dist * knockbackDistanceFactor). It halves where
                // dist * factor = 1, and close or medium range multiplies it further.
                double force = ModConfig.knockbackForce / (1.0 + dist * ModConfig.knockbackDistanceFactor);
                if (dist < ModConfig.closeDistanceThreshold) force *= ModConfig.closeKnockbackMultiplier;
                else if (dist < ModConfig.mediumDistanceThreshold) force *= ModConfig.mediumKnockbackMultiplier;
                e.setDeltaMovement(e.getDeltaMovement().add(dir.scale(force)));
                // Marks the velocity change so the server pushes it to clients this tick.
                e.hurtMarked = true;
                float baseDmg = calculateDamage(dist);
                if (baseDmg > 0 && e instanceof LivingEntity living) {
                    // The tag stays on the entity until some wave finishes and clears it, so each
                    // player gets the sound packet once per wave at most.
                    if (!e.getPersistentData().getBoolean("heard_shockwave")) {
                        e.getPersistentData().putBoolean("heard_shockwave", true);
                        if (e instanceof ServerPlayer player) {
                            PacketDistributor.sendToPlayer(player, new ShockWavePacket(origin.x, origin.y, origin.z, sound));
                        }
                    }
                    float reduction = calculateBlockReduction(e.position());
                    // Blocks on the line first cut damage by a fraction, then armor subtracts a
                    // flat amount. An entity fully shielded by blocks takes nothing and skips the
                    // armor check.
                    float finalDmg = baseDmg * (1.0f - reduction);
                    if (finalDmg <= 0) continue;
                    float armorReduction = getArmorAbsorption(living);
                    finalDmg = Math.max(0, finalDmg - armorReduction);
                    if (finalDmg > 0) living.hurt(living.damageSources().magic(), finalDmg);
                }
            }
        }
    }

    private void destroyWeakSurfaceBlocks(double radius) {
        // Samples radius * 10 columns per tick, placed in the band from 80 to 100 percent of the
        // front radius.
        int surfaceCount = (int) (radius * 10);
        for (int i = 0; i < surfaceCount; i++) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            double r = radius * (0.8 + random.nextDouble() * 0.2);
            int x = (int) (origin.x + r * Math.cos(angle));
            int z = (int) (origin.z + r * Math.sin(angle));

            // Starts five blocks above origin height and ends at five below.
            BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos(x, (int)origin.y + 5, z);

            // The first block read is four above origin height. Only the topmost non-air block in
            // each column is tested, broken or not. A column in an unloaded chunk is skipped, so
            // the wave never loads chunks.
            while (mutablePos.getY() > origin.y - 5) {
                mutablePos = mutablePos.move(0, -1, 0);
                if (!level.isLoaded(mutablePos)) break;
                BlockState state = level.getBlockState(mutablePos);
                if (!state.isAir()) {
                    float res = state.getBlock().getExplosionResistance();
                    // Блоки с сопротивлением < 29.99 (Stone, Dirt, Wood и т.д.) ломаются с 15% шансом
                    if (res < 29.99f && random.nextDouble() < 0.15) {
                        level.removeBlock(mutablePos.immutable(), false);
                    }
                    break;
                }
            }
        }
    }

    private float calculateBlockReduction(Vec3 targetPos) {
        // Walks the straight line from origin to the target in 0.3-block steps and adds a
        // reduction for every solid sample. A one-block wall is usually sampled three or four
        // times, and the origin block and the target's own block count too.
        Vec3 dir = targetPos.subtract(origin).normalize();
        double dist = targetPos.distanceTo(origin);
        float totalReduction = 0.0f;
        for (double d = 0.0; d <= dist; d += 0.3) {
            Vec3 checkPos = origin.add(dir.scale(d));
            BlockPos bpos = BlockPos.containing(checkPos);
            // The walk stops at unloaded chunks, so the path past that point adds no shielding.
            if (!level.isLoaded(bpos)) break;
            BlockState state = level.getBlockState(bpos);
            if (!state.isAir()) {
                float explosionResistance = state.getBlock().getExplosionResistance();
                totalReduction += getResistanceReduction(explosionResistance);
            }
        }
        // Capped at 1 so the damage factor 1 - reduction never goes negative. For example, 50
        // samples at 0.02 each already give full cover.
        return Math.min(1.0f, totalReduction);
    }

    /**
     * Maps explosion resistance to shielding per sample through fixed bands. Resistance above
     * 10000 returns 1, so one such sample blocks all damage.
     */
    private float getResistanceReduction(float resistance) {
        if (resistance <= 0.99f) return 0.005f;
        else if (resistance <= 2.99f) return 0.01f;
        else if (resistance <= 5.99f) return 0.015f;
        else if (resistance <= 29.99f) return 0.02f;
        else if (resistance <= 99.99f) return 0.025f;
        else if (resistance <= 299.99f) return 0.03f;
        else if (resistance <= 599.99f) return 0.05f;
        else if (resistance <= 1200.0f) return 0.1f;
        else if (resistance <= 3600.0f) return 0.15f;
        else if (resistance <= 10000.0f) return 0.2f;
        else return 1.0f;
    }

    /**
     * Damage falls linearly from maxDamage * power / 4 at the center to minDamage at
     * visualWaveRadius and never drops below minDamage. Halfway out, it is the average of those
     * two values.
     */
    private float calculateDamage(double distance) {
        if (distance >= visualWaveRadius) return 0.0f;
        double result = (ModConfig.maxDamage * power / 4.0) - ((ModConfig.maxDamage * power / 4.0 - ModConfig.minDamage) * (distance / visualWaveRadius));
        return (float)Math.max(ModConfig.minDamage, result);
    }

    /**
     * Each worn armor piece subtracts a fixed number of points by material, so a full netherite
     * set removes 60. Items that are not ArmorItem add nothing, and any other armor material adds
     * 3.
     */
    private float getArmorAbsorption(LivingEntity entity) {
        float absorption = 0.0f;
        for (ItemStack armor : entity.getArmorSlots()) {
            if (armor.getItem() instanceof ArmorItem armorItem) {
                var material = armorItem.getMaterial();
                if (material == ArmorMaterials.NETHERITE) absorption += 15.0f;
                else if (material == ArmorMaterials.DIAMOND) absorption += 12.0f;
                else if (material == ArmorMaterials.IRON) absorption += 8.0f;
                else if (material == ArmorMaterials.GOLD) absorption += 5.0f;
                else if (material == ArmorMaterials.CHAIN) absorption += 5.0f;
                else if (material == ArmorMaterials.LEATHER) absorption += 3.0f;
                else if (material == ArmorMaterials.TURTLE) absorption += 5.0f;
                else absorption += 3.0f;
            }
        }
        return absorption;
    }

    private void spawnWaveParticles(double radius) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        double y = origin.y + 1.0;
        double waveHeight = 2.5;
        double waveWidth = 2.0;
        // Ember count is radius * 20, so a front at radius 100 emits 2000 embers per tick. Ash,
        // smoke and flash particles are added at 60, 15 and 3 percent per ember.
        int particleCount = (int)(radius * 20);
        for (int i = 0; i < particleCount; i++) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            // Ring thickness is plus or minus 1 block around the front, and height is plus or
            // minus 1.25 around one block above origin.
            double r = radius + (random.nextDouble() - 0.5) * waveWidth;
            double particleY = y + (random.nextDouble() - 0.5) * waveHeight;
            double x = origin.x + r * Math.cos(angle);
            double z = origin.z + r * Math.sin(angle);
            emitCustom(serverLevel, x, particleY, z, RING_DUST, 3.5f, ShockwaveParticleOptions.KIND_EMBER);
            if (random.nextDouble() < 0.6) emitCustom(serverLevel, x + (random.nextDouble()-0.5), y - 1.0 + random.nextDouble() * 1.5, z + (random.nextDouble()-0.5), GROUND_DUST, 3.0f, ShockwaveParticleOptions.KIND_ASH);
            if (random.nextDouble() < 0.15) emitCustom(serverLevel, x, particleY, z, RING_DUST, 2.0f, ShockwaveParticleOptions.KIND_SMOKE);
            if (random.nextDouble() < 0.03) emitCustom(serverLevel, x, particleY, z, RING_DUST, 5.0f, ShockwaveParticleOptions.KIND_FLASH);
        }
    }

    private void emitCustom(ServerLevel level, double x, double y, double z, Vector3f color, float scale, int kind) {
        ShockwaveParticleOptions opt = new ShockwaveParticleOptions(color.x(), color.y(), color.z(), scale, kind);
        for (ServerPlayer p : level.players()) {
            // Sent to each player with the long-distance flag set, as one particle with no spread
            // or speed.
            level.sendParticles(p, opt, true, x, y, z, 1, 0, 0, 0, 0);
        }
    }

    /**
     * Also ends the wave a few ticks after the front should have reached its full radius, even if
     * finished was never set.
     */
    public boolean isFinished() { return finished || age > (int)(visualWaveRadius / ModConfig.waveSpeed) + 2; }

    private static class WaveRay {
        private final Vec3 direction;
        private double energy;
        private boolean active = true;
        private final double maxRadius;
        WaveRay(Vec3 dir, double energy, double maxRadius) { this.direction = dir; this.energy = energy; this.maxRadius = maxRadius; }
        /**
         * A ray whose energy has dropped to 1 or below counts as inactive even if setInactive was
         * never called.
         */
        boolean isActive() { return active && energy > 1.0; }
        void setInactive() { active = false; }
    }
}
