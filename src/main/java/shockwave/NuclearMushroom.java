package shockwave;

import java.util.Random;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

import shockwave.particle.ShockwaveParticleOptions;

/**
 * Detonation mushroom cloud built from particles, in overlapping phases.
 *
 * • White flash, then a spherical fireball and an expanding ground fire ring.
 * • Stem grows from a wide base up to a narrower neck under the cap.
 * • Cap is a rounded, lobed dome of ash whose rim droops downward.
 * • Underside near the centre is fire-lit; turbulence and drifting ash follow.
 */
public class NuclearMushroom {

    private final Level level;
    private final Vec3 origin;
    private final Random random = new Random();
    private int age = 0;
    private boolean finished = false;

    // ── Mushroom geometry ──────────────────────────────────────────────
    private static final double STEM_HEIGHT      = 100.0;  // stem base → cap
    private static final double STEM_BASE_WIDTH  = 17.0;   // wide pedestal at the ground
    private static final double STEM_TOP_WIDTH   = 8.5;    // narrower under the cap
    private static final int CAP_START  = 76;
    private static final int CAP_END    = 370;
    private static final double CAP_HEIGHT_OFFSET = 92.0; // cap base height above the origin
    private static final double CAP_MAX_RADIUS    = 52.0; // full cap radius
    private static final double CAP_THICKNESS     = 17.0; // vertical scatter thickness of the cap
    private static final double CAP_DOME_HEIGHT   = 30.0; // dome rise at the cap centre
    private static final double CAP_EDGE_CURL     = 16.0; // how far the rim droops at the outer edge
    private static final double LOBE_HEIGHT       = 14.0; // extra "cauliflower" bump above the base dome
    /**
     * One entry per lobe, 6 to 8 lobes, fixed for the life of this cloud so the cap keeps the same
     * shape from tick to tick. lobeStrength is index-aligned with it.
     */
    private final double[] lobeAngles;          // per-detonation ragged cauliflower lobes
    private final double[] lobeStrength;

    private static final int CONDENSATION_START = 40;
    private static final int CONDENSATION_END   = 140;

    // Turbulence and dissipation windows.
    private static final int TURBULENCE_START  = CAP_START + 34;
    /**
     * The windows overlap. Turbulence runs from tick 110 to 1520, and dissipation starts at tick
     * 960, so both thin the cloud together until 1520.
     */
    private static final int TURBULENCE_END    = 1520;
    private static final int DISSIPATION_START = CAP_END + 590;
    /**
     * 1520 + 680 = 2200 ticks, which is 110 seconds at 20 ticks per second.
     */
    private static final int MAX_AGE = TURBULENCE_END + 680;  // ~1:50 max total lifetime

    // ── Phase timings ──────────────────────────────────────────────────
    private static final int FLASH_END      = 20;    // 1 s initial flash
    /**
     * age is raised before any phase runs, so the first tick seen is 1 and the fireball start
     * check always passes.
     */
    private static final int FIREBALL_START = 0;
    private static final int FIREBALL_END   = 56;
    private static final int STEM_START     = 20;
    private static final int STEM_END       = 340;
    // ── Palette ────────────────────────────────────────────────────────
    private static final Vector3f[] HEAT_PALETTE = {
            new Vector3f(1.00f, 0.95f, 0.75f),  // near-white core
            new Vector3f(1.00f, 0.65f, 0.15f),  // orange-yellow
            new Vector3f(1.00f, 0.65f, 0.15f),
            new Vector3f(1.00f, 0.35f, 0.08f),  // deep orange
            new Vector3f(1.00f, 0.35f, 0.08f),
            new Vector3f(0.85f, 0.15f, 0.05f),  // dark red
            new Vector3f(0.85f, 0.15f, 0.05f),
    };
    /**
     * Picks evenly over the seven slots, so the repeated entries weight the draw: near-white 1 in
     * 7, each other tone 2 in 7. The shared vectors are returned as they are and emit only reads
     * them.
     */
    private Vector3f randomHeatColor() {
        return HEAT_PALETTE[random.nextInt(HEAT_PALETTE.length)];
    }
    private static final Vector3f WHITE_HOT   = new Vector3f(1.00f, 0.98f, 0.90f);
    private static final Vector3f OUTER_FLASH = new Vector3f(0.85f, 0.92f, 1.00f);
    private static final Vector3f SMOKE_GREY  = new Vector3f(0.45f, 0.42f, 0.38f); // readable grey smoke
    private static final Vector3f LARGE_SMOKE_GREY = new Vector3f(0.32f, 0.31f, 0.30f);
    private static final Vector3f ASH_DARK   = new Vector3f(0.28f, 0.25f, 0.23f);  // shadowed ash
    private static final Vector3f ASH_MID    = new Vector3f(0.42f, 0.38f, 0.34f);  // lit ash
    private static final Vector3f UNDERGLOW  = new Vector3f(1.00f, 0.45f, 0.10f);  // cavity fire-lit orange
    private static final Vector3f CONDENSATION_WHITE = new Vector3f(0.95f, 0.97f, 1.00f);
    private static final Vector3f DRIFT_ASH  = new Vector3f(0.50f, 0.48f, 0.46f);

    public NuclearMushroom(Level level, Vec3 origin) {
        this.level = level;
        this.origin = origin;
        // Per-detonation cauliflower lobes: how ragged/bumpy THIS cloud's cap is.
        // Evenly spaced with random jitter and random strength.
        int nLobes = 6 + random.nextInt(3);
        lobeAngles = new double[nLobes];
        lobeStrength = new double[nLobes];
        for (int i = 0; i < nLobes; i++) {
            // Base spacing is a full turn divided by the lobe count, jittered by up to ±0.3 rad.
            // With 6 lobes, slot 2 lies near 2.09 rad.
            lobeAngles[i] = (2 * Math.PI / nLobes) * i + (random.nextDouble() - 0.5) * 0.6;
            // Strength lies in [0.7, 1.3).
            lobeStrength[i] = 0.7 + random.nextDouble() * 0.6;
        }
    }

    /** Ragged cauliflower bump (strongest power-6 lobe at this angle), weakened toward the rim. */
    private double lobeBumpAt(double a, double rn) {
        double v = 0.0;
        for (int i = 0; i < lobeAngles.length; i++) {
            // Only lobes within a quarter turn of the angle contribute. The sixth power narrows
            // each lobe: 0.5 rad off a lobe gives 0.878^6 ≈ 0.46 of its strength.
            double d = Math.cos(a - lobeAngles[i]);
            if (d > 0.0) {
                double p = d * d * d * d * d * d;
                // The strongest lobe wins instead of summing, so neighbouring lobes never stack
                // above 1.3.
                v = Math.max(v, p * lobeStrength[i]);
            }
        }
        // The taper is 1.0 at the centre and 0.3 at and beyond the rim, because rn is clamped to
        // 1.
        return v * Math.max(0.0, 1.0 - Math.min(rn, 1.0) * 0.7);
    }

    // ── Tick dispatch ──────────────────────────────────────────────────

    public void tick() {
        // Age advances even when nothing is sent, so the timeline keeps pace with game time
        // whether or not anyone is watching.
        age++;
        // The age limit is checked before the level type, so an instance on a non-server level
        // still finishes after 2200 ticks.
        if (age > MAX_AGE) { finished = true; return; }
        if (!(level instanceof ServerLevel sl)) return;
        // Particles are only ever sent per player, so an empty level skips all the work.
        if (sl.players().isEmpty()) return;

        double stemP   = progress(age, STEM_START, STEM_END);
        double capP    = progress(age, CAP_START, CAP_END);
        // Stays 0 until tick 960, then climbs to 1 at MAX_AGE. The spawners use it to thin their
        // counts.
        double dissipP = progress(age, DISSIPATION_START, MAX_AGE);

        if (age <= FLASH_END)        spawnFlash(sl, age / (double) FLASH_END);
        if (age >= FIREBALL_START
                && age <= FIREBALL_END)    spawnFireball(sl, age / (double) FIREBALL_END);
        // The ring ends when turbulence begins, at tick 110.
        if (age <= TURBULENCE_START)       spawnGroundFireRing(sl, age / (double) TURBULENCE_START);

        // Stem and cap keep spawning until the end of life; only dissipP thins them.
        if (age >= STEM_START) spawnStem(sl, stemP, dissipP);
        if (age >= CAP_START) spawnCap(sl, capP, dissipP);
        if (age >= CONDENSATION_START && age <= CONDENSATION_END) {
            spawnCondensationRing(sl, progress(age, CONDENSATION_START, CONDENSATION_END));
        }
        if (age >= TURBULENCE_START && age <= TURBULENCE_END) {
            // Stem turbulence returns early until the stem finishes growing at tick 340.
            spawnCapTurbulence(sl, capP, dissipP);
            spawnStemTurbulence(sl, stemP, dissipP);
        }
        if (age >= DISSIPATION_START) spawnDissipationDrift(sl, dissipP);
    }

    /**
     * Clamped linear progress: 0 before start and 1 from end on. For example, progress(223, 76,
     * 370) = 147 / 294 = 0.5. Every window used here has end above start.
     */
    private static double progress(int age, int start, int end) {
        if (age < start) return 0;
        if (age >= end) return 1;
        return (age - start) / (double) (end - start);
    }

    // ── Phase: initial white flash ──────────────────────────────────────
    private void spawnFlash(ServerLevel sl, double p) {
        // The core grows from 4 to 14 blocks and the halo from 8 to 30, while density falls from 1
        // to 0.6. That gives 60 core points at the start and 36 at the end.
        double coreR   = 4.0 + p * 10.0;
        double haloR   = 8.0 + p * 22.0;
        double density = 1.0 - p * 0.4;

        for (int i = 0; i < (int)(60 * density); i++) {
            // The square root pushes radii outward, so the core fills toward its edge instead of
            // crowding the centre.
            double r = coreR * Math.pow(random.nextDouble(), 0.5);
            Vec3 pos = origin.add(randomSphere(r));
            emit(sl, pos, WHITE_HOT, 3.5f, ShockwaveParticleOptions.KIND_FLASH, 1.0);
        }
        for (int i = 0; i < (int)(40 * density); i++) {
            // This second shell straddles the core surface at 0.8 to 1.2 of its radius.
            double r = coreR * (0.8 + random.nextDouble() * 0.4);
            Vec3 pos = origin.add(randomSphere(r));
            emit(sl, pos, WHITE_HOT, 4.5f, ShockwaveParticleOptions.KIND_FLASH, 1.0);
        }
        for (int i = 0; i < (int)(35 * density); i++) {
            // Halo points fill only the outer 40% of the halo radius.
            double r = haloR * (0.6 + random.nextDouble() * 0.4);
            Vec3 pos = origin.add(randomSphere(r));
            emit(sl, pos, OUTER_FLASH, 3.2f, ShockwaveParticleOptions.KIND_FLASH, 0.5);
        }
    }

    // ── Phase: fireball ────────────────────────────────────────────────
    private void spawnFireball(ServerLevel sl, double p) {
        // Spherical fireball: particles placed in a thick shell of the
        // growing sphere.
        double fbR = 6.0 + p * 16.0;               // sphere radius grows ~6→22
        int    count = (int)(60.0 + p * 110.0);    // 60→170 particles

        for (int i = 0; i < count; i++) {
            // Thick shell: each radius falls between 75% and 100% of the current sphere radius.
            double r = fbR * (0.75 + random.nextDouble() * 0.25);
            Vec3 pos = origin.add(randomSphere(r));
            emit(sl, pos, randomHeatColor(),
                    2.2f + (float)random.nextDouble() * 1.4f, ShockwaveParticleOptions.KIND_EMBER, 0.02);
        }
    }

    // ── Phase: ground fire ring ────────────────────────────────────────
    private void spawnGroundFireRing(ServerLevel sl, double p) {
        double ringR  = 10.0 + easeOut(p) * 55.0;   // 10 → 65 block radius
        double ringH  = 4.0 + p * 3.0;              // vertical jitter band 4–7
        double density = 1.0 - p * 0.3;
        // Spawns fall from 70 at the start to 49 at the end.
        int spawns = (int)(70 * density);
        for (int i = 0; i < spawns; i++) {
            double a = random.nextDouble() * Math.PI * 2;
            double r = ringR * (0.75 + random.nextDouble() * 0.25);
            double y = origin.y + random.nextDouble() * ringH;
            Vec3 pos = new Vec3(origin.x + r * Math.cos(a), y, origin.z + r * Math.sin(a));
            emit(sl, pos, randomHeatColor(),
                    2.0f + (float)random.nextDouble() * 1.2f, ShockwaveParticleOptions.KIND_EMBER, 0.01);
        }
    }

    // ── Phase: stem column ─────────────────────────────────────────────
    // The stem is a column tapering from a wide base at the ground up to
    // a narrower neck under the cap.
    private void spawnStem(ServerLevel sl, double p, double dissipP) {
        // Height eases out, so at half progress the stem is already 87.5 blocks tall.
        double heightP = easeOut(p);
        double h = STEM_HEIGHT * heightP;
        double density = 1.0 - dissipP * 0.7;
        // Ranges from 28 to 78 per tick during growth, then is cut to 30% by the end of
        // dissipation.
        int newPerTick = (int)((28.0 + p * 50.0) * density);

        for (int i = 0; i < newPerTick; i++) {
            // An exponent below 1 skews samples toward the top of the current column.
            double yOff = h * Math.pow(random.nextDouble(), 0.6);
            // On the first stem tick progress is 0, so h is 0; this guard avoids dividing by zero.
            double trunkP = h <= 0 ? 0.0 : yOff / h;
            double trunkWidth = lerp(STEM_BASE_WIDTH, STEM_TOP_WIDTH, trunkP);
            // Smoke slowly swirls around the column at every height.
            double swirl = (age * 0.02) + trunkP * 3.0;
            double a = random.nextDouble() * Math.PI * 2 + swirl * 0.15;
            // A radius between half and full width keeps the column solid instead of hollow.
            double rr = trunkWidth * (0.5 + random.nextDouble() * 0.5);
            double x = origin.x + rr * Math.cos(a);
            double z = origin.z + rr * Math.sin(a);
            double y = origin.y + yOff;
            Vec3 pos = new Vec3(x, y, z);
            emit(sl, pos, SMOKE_GREY, 2.6f, ShockwaveParticleOptions.KIND_SMOKE, 0.01);
            // Only a SPARSE scattering of hot pockets low in the stem.
            if (trunkP < 0.4 && random.nextDouble() < 0.15) {
                // Hot pockets appear in the lower 40% of the current height, on about 15% of
                // samples.
                emit(sl, pos, randomHeatColor(),
                        1.6f + (float)random.nextDouble(), ShockwaveParticleOptions.KIND_EMBER, 0.015);
            }
        }
    }

    // ── Phase: stem turbulence ─────────────────────────────────────────
    private void spawnStemTurbulence(ServerLevel sl, double p, double dissipP) {
        // Waits until the stem reaches full height at tick 340, so the puffs can span the whole
        // STEM_HEIGHT.
        if (p < 1) return;
        // Falls to zero puffs at MAX_AGE, unlike the stem's 30% floor.
        double density = 1.0 - dissipP;
        int newPuffs = (int)(16 * density);
        for (int i = 0; i < newPuffs; i++) {
            double y = STEM_HEIGHT * random.nextDouble();
            double trunkP = y / STEM_HEIGHT;
            double trunkWidth = lerp(STEM_BASE_WIDTH, STEM_TOP_WIDTH, trunkP);
            double a = random.nextDouble() * Math.PI * 2 + age * 0.03;
            // A factor of 0.85 to 1.15 of the width puts these puffs on and just outside the stem
            // surface.
            double rr = trunkWidth * (0.85 + random.nextDouble() * 0.3);
            double x = origin.x + rr * Math.cos(a);
            double z = origin.z + rr * Math.sin(a);
            Vec3 pos = new Vec3(x, origin.y + y, z);
            emit(sl, pos, LARGE_SMOKE_GREY, 3.4f, ShockwaveParticleOptions.KIND_SMOKE, 0.01);
        }
    }

    // ── Phase: cap ─────────────────────────────────────────────────────
    // A lobed dome of ash above the stem. Radius eases out so it visibly
    // blooms out of the stem.
    private void spawnCap(ServerLevel sl, double p, double dissipP) {
        double capYBase = origin.y + CAP_HEIGHT_OFFSET;
        // The radius reaches 52 blocks and is already 45.5 at half progress.
        double r = CAP_MAX_RADIUS * easeOut(p);
        // Vertical scatter thickness, growing with the cap.
        double columnHeight = CAP_THICKNESS * (0.4 + 0.6 * p);

        // Halves the count at full dissipation; before that it is 90 to 250 samples per tick.
        double density = 1.0 - dissipP * 0.5;
        double expand = easeOut(p);
        // Particles scattered throughout the dome for fluffy texture.
        int ringSamples = (int)((90 + p * 160) * density);

        for (int i = 0; i < ringSamples; i++) {
            double a = random.nextDouble() * Math.PI * 2;
            // Normalised radial position, biased away from the centre.
            double t = (random.nextDouble() + random.nextDouble()) * 0.5;
            double rNorm = Math.sqrt(t);
            // Rare outward tendril reaching past the nominal rim.
            double wisp = 1.0 + Math.pow(random.nextDouble(), 3) * 0.35;
            double rn = rNorm * wisp;
            double radius = r * rn;
            // Rounded dome: highest at the centre, down to the base height at the rim.
            double dome = CAP_DOME_HEIGHT * Math.cos(Math.min(rn, 1.0) * (Math.PI / 2.0));
            // Ragged cauliflower bumps riding on the dome.
            double bump = LOBE_HEIGHT * lobeBumpAt(a, rn);
            // Rim curl droops toward the outer edge — continuous, no seam.
            double curl = rn > 0.78 ? -CAP_EDGE_CURL * Math.min(1.0, (rn - 0.78) / 0.35) : 0.0;
            // Dome and lobes are clamped at rn = 1. The curl starts at 0.78 and reaches its full
            // 16 blocks down at 1.13, giving about -10 at rn = 1.0. Scaling by expand flattens the
            // whole profile while the cap is young.
            double dy = (dome + bump + curl) * expand;
            // Turbulent vertical scatter, widening toward the rim.
            double yBias = ((random.nextDouble() + random.nextDouble() + random.nextDouble()) / 3.0 - 0.5)
                    * columnHeight * (0.5 + rNorm * 0.7);
            // yBias scales with rNorm, not rn, so wisps past the rim get no extra scatter. At full
            // growth the band at the rim is ±10.2 blocks (17 × 1.2 / 2).
            double y = capYBase + dy + yBias;
            double x = origin.x + radius * Math.cos(a);
            double z = origin.z + radius * Math.sin(a);
            Vec3 pos = new Vec3(x, y, z);
            // Soften the thin frilly rim so it bleeds into open air.
            float fade = (float) Math.max(0.4, 1.0 - Math.max(0, rn - 0.85) * 1.5);
            // Fade is 1 up to rn 0.85 and 0.775 at the rim. It reaches its floor of 0.4 from rn
            // 1.25 outward.
            Vector3f body = random.nextDouble() < 0.5 ? ASH_DARK : ASH_MID;
            emit(sl, pos, body, 3.6f * fade, ShockwaveParticleOptions.KIND_ASH, 0.02);
            // Extra smoke covers only the outer 40% of the radius, with a denser grey layer beyond
            // 0.85.
            if (rn > 0.6 && random.nextDouble() < 0.3) {
                emit(sl, pos, SMOKE_GREY, 2.6f * fade, ShockwaveParticleOptions.KIND_SMOKE, 0.015);
            }
            if (rn > 0.85 && random.nextDouble() < 0.18) {
                emit(sl, pos, LARGE_SMOKE_GREY, 3.4f * fade, ShockwaveParticleOptions.KIND_SMOKE, 0.02);
            }
            // Fire-lit lower side near the centre; otherwise occasional hot sparks.
            if (rn < 0.55 && yBias < 0 && random.nextDouble() < 0.22) {
                // Underglow needs the sample to sit below its nominal surface (yBias < 0). Because
                // of the else, sparks are only tried when no underglow was emitted.
                emit(sl, pos, UNDERGLOW, 2.4f + (float) random.nextDouble(), ShockwaveParticleOptions.KIND_EMBER, 0.02);
            } else if (rn < 0.5 && random.nextDouble() < 0.06) {
                emit(sl, pos, randomHeatColor(), 1.6f + (float) random.nextDouble(), ShockwaveParticleOptions.KIND_EMBER, 0.02);
            }
        }
    }

    // ── Phase: cap turbulence ──────────────────────────────────────────
    private void spawnCapTurbulence(ServerLevel sl, double p, double dissipP) {
        double capYBase = origin.y + CAP_HEIGHT_OFFSET;
        // Turbulence starts at tick 110, when cap progress is about 0.12, so these puffs begin on
        // a small cap.
        double r = CAP_MAX_RADIUS * easeOut(p);
        double density = 1.0 - dissipP * 0.6;
        double expand = easeOut(p);

        // Rolling rim curl particles — drift around the rim so the cap
        // looks alive and continually churning.
        int rollPuffs = (int)(22 * density);
        for (int i = 0; i < rollPuffs; i++) {
            double a = random.nextDouble() * Math.PI * 2 + (age * 0.04);
            // rn spans 0.82 to 1.02, inside the droop zone. The slope uses the same 0.78 / 0.35
            // curve as spawnCap, so these puffs sit on the drooped rim.
            double rn = 0.82 + random.nextDouble() * 0.2;
            double radius = r * rn;
            // Match the cap's rim droop.
            double slope = Math.min(1.0, Math.max(0, (rn - 0.78) / 0.35));
            double dy = -CAP_EDGE_CURL * slope * expand;
            // Adds ±2.5 blocks of vertical jitter.
            double y = capYBase + dy + (random.nextDouble() - 0.5) * 5.0;
            double x = origin.x + radius * Math.cos(a);
            double z = origin.z + radius * Math.sin(a);
            Vec3 pos = new Vec3(x, y, z);
            emit(sl, pos, SMOKE_GREY, 2.6f, ShockwaveParticleOptions.KIND_SMOKE, 0.015);
        }

        // Underside turbulence — dark grey smoke scattered across the belly of the cap.
        int underPuffs = (int)(12 * density);
        for (int i = 0; i < underPuffs; i++) {
            // Spans from 2 blocks out to half the current cap radius.
            double rr = 2.0 + random.nextDouble() * (r * 0.5);
            double a = random.nextDouble() * Math.PI * 2;
            // The height band starts 6.8 blocks below the cap base and reaches up to 2 blocks
            // above that.
            Vec3 pos = new Vec3(
                    origin.x + rr * Math.cos(a),
                    capYBase - CAP_THICKNESS * 0.4 + random.nextDouble() * 2.0,
                    origin.z + rr * Math.sin(a)
            );
            emit(sl, pos, LARGE_SMOKE_GREY, 3.4f, ShockwaveParticleOptions.KIND_SMOKE, 0.01);
        }
    }

    // ── Phase: condensation ring ───────────────────────────────────────
    // A thin horizontal white vapour ring that rises and expands.
    private void spawnCondensationRing(ServerLevel sl, double p) {
        double ringY = origin.y + 20.0 + p * 25.0;          // slowly rise
        double ringR = 10.0 + p * 30.0;                     // expand 10 → 40
        double density = Math.sin(Math.PI * p);             // peak at p=0.5
        // The +4 keeps a few points at both ends, where sin(πp) is 0.
        int count = (int)(density * 45) + 4;
        for (int i = 0; i < count; i++) {
            double a = random.nextDouble() * Math.PI * 2;
            // The radial band is ±1.5 blocks and the vertical band ±1.
            double r = ringR + (random.nextDouble() - 0.5) * 3.0;
            double y = ringY + (random.nextDouble() - 0.5) * 2.0;
            Vec3 pos = new Vec3(
                    origin.x + r * Math.cos(a),
                    y,
                    origin.z + r * Math.sin(a)
            );
            emit(sl, pos, CONDENSATION_WHITE, 2.2f, ShockwaveParticleOptions.KIND_SMOKE, 0.0);
        }
    }

    // ── Phase: dissipation ─────────────────────────────────────────────
    // Ash particles drift apart around the cap, spreading horizontally.
    private void spawnDissipationDrift(ServerLevel sl, double p) {
        double capY = origin.y + CAP_HEIGHT_OFFSET;
        // The spread grows from 52 to about 146 blocks.
        double spread = CAP_MAX_RADIUS * (1.0 + p * 1.8);
        double driftUp = p * 25.0;
        // Gives 31 spawns at the start and 3 at MAX_AGE.
        int spawns = (int)(28 * (1.0 - p) + 3);
        for (int i = 0; i < spawns; i++) {
            double a = random.nextDouble() * Math.PI * 2;
            // The square root of a uniform gives even density across the disc area.
            double r = spread * Math.sqrt(random.nextDouble());
            double x = origin.x + r * Math.cos(a);
            // This is a 29-block band starting 6 blocks below the risen cap height.
            double y = capY + driftUp - 6 + random.nextDouble() * 29;
            double z = origin.z + r * Math.sin(a);
            Vec3 pos = new Vec3(x, y, z);
            emit(sl, pos, DRIFT_ASH, 3.0f, ShockwaveParticleOptions.KIND_ASH, 0.02);
        }
    }

    // ── Helpers ────────────────────────────────────────────────────────

    private Vec3 randomSphere(double radius) {
        // The acos of a uniform in [-1, 1] spreads directions evenly over the sphere. The result
        // is an offset to be added to a position.
        double theta = Math.acos(2 * random.nextDouble() - 1);
        double phi   = random.nextDouble() * Math.PI * 2;
        double x = radius * Math.sin(theta) * Math.cos(phi);
        double y = radius * Math.sin(theta) * Math.sin(phi);
        double z = radius * Math.cos(theta);
        return new Vec3(x, y, z);
    }

    private static double lerp(double a, double b, double t) { return a + (b - a) * t; }
    /**
     * Cubic ease-out: fast at first, then slowing. For example, 0.5 maps to 0.875.
     */
    private static double easeOut(double t) { return 1.0 - Math.pow(1.0 - t, 3.0); }

    /**
     * Sends one packet per particle per player. The speed argument goes into the vertical spread
     * slot, with count 1 and packet speed 0. The true flag is the long-distance flag, so players
     * far from the cloud still receive it.
     */
    private void emit(ServerLevel sl, Vec3 pos, Vector3f color, float size, int kind, double speed) {
        var opts = new ShockwaveParticleOptions(color.x(), color.y(), color.z(), size, kind);
        for (ServerPlayer player : sl.players()) {
            sl.sendParticles(player, opts, true, pos.x, pos.y, pos.z, 1, 0, speed, 0, 0);
        }
    }

    /**
     * Set only by tick, once age passes MAX_AGE.
     */
    public boolean isFinished() { return finished; }
}
