/*
 * Turns a placed charge into one of three outcomes depending on how it is triggered. Fire removes
 * the block and spawns a CustomPrimedTnt that carries the charge's power. Being caught in a blast
 * spawns the same entity with a shortened fuse and leaves the block in place. A redstone signal
 * removes the block and passes a ShockWave straight to ShockWaveHandler with no fuse at all. The
 * tooltip reads only tonnage, and only the redstone path uses power to decide whether to add a
 * mushroom cloud and a radiation zone.
 */
package shockwave;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.TntBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

import org.jetbrains.annotations.Nullable;

/**
 * TNT variant whose detonation depends on the trigger. Fire or another explosion spawns a fused
 * entity, while a redstone signal starts a shock wave at once. tonnage only selects tooltip text,
 * and power drives the blast.
 */
public class CustomTntBlock extends TntBlock {
    /**
     * Compared exactly against 100, 1000 and 2000; any other value shows no spec lines even with
     * Shift held.
     */
    private final int tonnage;
    /**
     * Protected so subclasses can read it.
     */
    protected final float power;

    public CustomTntBlock(BlockBehaviour.Properties properties, int tonnage, float power) {
        super(properties);
        this.tonnage = tonnage;
        this.power = power;
    }

    @Deprecated
    @Override
    public void onCaughtFire(BlockState state, Level level, BlockPos pos, @Nullable Direction face, @Nullable LivingEntity igniter) {
        // All world changes run on the server only; on the client this hook does nothing.
        if (!level.isClientSide()) {
            // Удаляем блок ядерного заряда
            level.removeBlock(pos, false);
            
            // Создаем заряженное ядерное тнт (CustomPrimedTnt)
            CustomPrimedTnt primedTnt = new CustomPrimedTnt(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, igniter, power);
            
            // The entity sits at the centre of the block in X and Z but at its bottom in Y. The
            // sound is played with a null player so it is not skipped for anyone, and the fuse
            // game event is raised even when igniter is null.
            level.addFreshEntity(primedTnt);
            level.playSound(null, primedTnt.getX(), primedTnt.getY(), primedTnt.getZ(), SoundEvents.TNT_PRIMED, SoundSource.BLOCKS, 1.0f, 1.0f);
            level.gameEvent(igniter, GameEvent.PRIME_FUSE, pos);
        }
    }

    // Destroyed by another explosion, the charge is primed with its own power and a short random
    // fuse of an eighth to three eighths of the full one.
    @Override
    public void wasExploded(Level level, BlockPos pos, Explosion explosion) {
        if (!level.isClientSide()) {
            CustomPrimedTnt primedTnt = new CustomPrimedTnt(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, explosion.getIndirectSourceEntity(), power);
            // The bound passed to nextInt must be positive, so the entity's fuse must be at least
            // 4 ticks here.
            int fuse = primedTnt.getFuse();
            // With an 80-tick fuse this is nextInt(20) + 10, so the fuse becomes 10 to 29 ticks.
            primedTnt.setFuse(level.random.nextInt(fuse / 4) + fuse / 8);
            level.addFreshEntity(primedTnt);
        }
    }

    @Deprecated
    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        // Any powered neighbour counts, whichever block changed. Because the block is removed
        // before the wave starts, no later neighbour update can reach it and start a second wave.
        if (!level.isClientSide() && level.hasNeighborSignal(pos)) {
            level.removeBlock(pos, false);
            // getCenter adds 0.5 on every axis, so the wave starts half a block higher than the
            // primed entity spawned by fire.
            ShockWaveHandler.addWave(new ShockWave(level, pos.getCenter(), power));

            // The limit is inclusive: power 24.0 adds both the mushroom and the zone, while 23.9
            // gets only the wave.
            if (power >= 24.0f) {
                ShockWaveHandler.addMushroom(new NuclearMushroom(level, pos.getCenter()));
                RadiationManager.createZone(level, pos.getCenter());
            }
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // This reads the client's keyboard state, so the branch is chosen each time the tooltip is
        // drawn.
        if (Screen.hasShiftDown()) {
            if (tonnage == 100) {
                tooltip.add(Component.literal("§7Тип: §2Маломощный Атомный заряд"));
                tooltip.add(Component.literal("§7TNT Эквивалент: §a100 тонн (0.1 КТ)"));
                tooltip.add(Component.literal("§7Выпускаемая энергия: §e418.4 ГДж"));
                tooltip.add(Component.literal("§7Температура эпицентра: §63,000°C"));
                tooltip.add(Component.literal("§7Давление фронта: §610 бар"));
                tooltip.add(Component.literal("§7Радиус разрушения: §f50 метров"));
                tooltip.add(Component.literal("§7Радиус ударной волны: §f150 метров"));
            } else if (tonnage == 1000) {
                tooltip.add(Component.literal("§7Тип: §eАтомный заряд"));
                tooltip.add(Component.literal("§7TNT Эквивалент: §e1,000 тонн (1 КТ)"));
                tooltip.add(Component.literal("§7Выпускаемая энергия: §64.18 ТДж"));
                tooltip.add(Component.literal("§7Температура эпицентра: §65,000°C"));
                tooltip.add(Component.literal("§7Давление фронта: §630 бар"));
                tooltip.add(Component.literal("§7Радиус разрушения: §f100 метров"));
                tooltip.add(Component.literal("§7Радиус ударной волны: §f300 метров"));
            } else if (tonnage == 2000) {
                tooltip.add(Component.literal("§7Тип: §6Ядерный заряд"));
                tooltip.add(Component.literal("§7TNT Эквивалент: §62,000 тонн (2 КТ)"));
                tooltip.add(Component.literal("§7Выпускаемая энергия: §c8.37 ТДж"));
                tooltip.add(Component.literal("§7Температура эпицентра: §c10,000°C"));
                tooltip.add(Component.literal("§7Давление фронта: §c50 бар"));
                tooltip.add(Component.literal("§7Радиус разрушения: §f150 метров"));
                tooltip.add(Component.literal("§7Радиус ударной волны: §f450 метров"));
                // An empty literal adds a blank spacer line before the radiation table.
                tooltip.add(Component.literal(""));
                tooltip.add(Component.literal("§2☢ Радиационный уровень от эпицентра:"));
                tooltip.add(Component.literal("           §750 метров: §4100 рад/с"));
                tooltip.add(Component.literal("           §7150 метров: §c30 рад/с"));
                tooltip.add(Component.literal("           §7450 метров: §65 рад/с"));
            }
        } else {
            // Shown whenever Shift is up, for every tonnage.
            tooltip.add(Component.literal("§8Зажмите [§7Shift§8] чтобы увидеть характеристику"));
        }
    }
}
