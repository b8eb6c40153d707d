/*
 * Implements a Geiger counter. A right-click reports a dose rate band and the radiation_dose
 * stored in the player's persistent data. Holding the item plays clicks that come closer together
 * as the player nears a radiation zone. Both paths ask RadiationManager for the distance to a zone
 * and treat a negative value as no zone. The click rhythm is a tick counter in the holder's
 * persistent data: it grows on each server tick the stack is selected and is reset after each
 * click, and a stop-sound packet silences the clicks when the item is put away or the zone is
 * lost.
 */
package shockwave.item;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

import shockwave.RadiationManager;
import shockwave.ShockWaveMod;

public class GeigerCounterItem extends Item {
    
    /**
     * Counts selected ticks since the last click, per player in persistent data, as one item
     * serves every stack. It is reset whenever no counter is held or no zone is reported.
     */
    private static final String TAG_TICKS = "geiger_ticks";
    
    public GeigerCounterItem(Properties properties) {
        super(properties);
    }

    @NotNull
    @Override
    public InteractionResultHolder<ItemStack> use(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        // Only the server reads the distance and the dose, so the message is sent once.
        if (!level.isClientSide) {
            double distance = RadiationManager.getDistanceToZone(level, player.position());
            double currentDose = player.getPersistentData().getDouble("radiation_dose");
            
            double doseRate = 0.0;
            // Each band includes its upper edge: 50 gives 0.10, 51 to 150 gives 0.03, 151 to 450
            // gives 0.005, and anything farther or negative stays 0.0.
            if (distance >= 0) {
                if (distance <= 50) doseRate = 0.10;
                else if (distance <= 150) doseRate = 0.03;
                else if (distance <= 450) doseRate = 0.005;
            }

            // The dose is shown against a fixed 5.00 ceiling; this method only reads it.
            player.sendSystemMessage(Component.literal(
                String.format("§7Радиация: §e%.3f рад/с §7| Накоплено: §c%.2f / 5.00 Гр", doseRate, currentDose)
            ));
        }
        return InteractionResultHolder.success(player.getItemInHand(hand));
    }

    @Override
    public void appendHoverText(@NotNull ItemStack stack, @NotNull TooltipContext context, @NotNull List<Component> tooltip, @NotNull TooltipFlag flag) {
        if (Screen.hasShiftDown()) {
            tooltip.add(Component.literal("§7Тип: §eИнструмент радиационной разведки"));
            tooltip.add(Component.literal("§7Назначение: §aИзмерение уровня радиации"));
            tooltip.add(Component.literal("§7ПКМ: §aПоказать текущий уровень радиации"));
            tooltip.add(Component.literal("§7В руке: §eИздаёт треск при наличии радиации"));
            tooltip.add(Component.literal("§7Чем ближе к источнику §7— тем чаще §cтреск"));
        } else {
            tooltip.add(Component.literal("§8Зажмите [§7Shift§8] для описания"));
        }
    }

    @Override
    public void inventoryTick(@NotNull ItemStack stack, @NotNull Level level, @NotNull Entity entity, int slot, boolean selected) {
        if (level.isClientSide) return;
        
        // This is sent on every tick the item is not selected and no counter is held, which cuts
        // off a click still playing after the item leaves the hand.
        if (!selected) {
            // A counter held in the main hand keeps counting and clicking.
            if (entity instanceof Player holder && holder.getItemInHand(InteractionHand.MAIN_HAND).getItem() instanceof GeigerCounterItem) return;
            // A counter held only in the off hand is not selected, so it also lands here and stays
            // silent. The reset makes the next selection start a fresh interval.
            entity.getPersistentData().putInt(TAG_TICKS, 0);
            // Предмет не в руке — останавливаем звук щелчков
             if (entity instanceof ServerPlayer sp) {
                sp.connection.send(new ClientboundStopSoundPacket(
                    ShockWaveMod.GEIGER_CLICK.get().getLocation(), 
                    SoundSource.PLAYERS
                ));
             }
            return;
        }
        
        // The count goes up before the distance check and is zeroed when no zone is found.
        int tickCounter = entity.getPersistentData().getInt(TAG_TICKS) + 1;
        entity.getPersistentData().putInt(TAG_TICKS, tickCounter);
        
        if (entity instanceof Player player) {
            double distance = RadiationManager.getDistanceToZone(level, player.position());

            if (distance < 0) {
                entity.getPersistentData().putInt(TAG_TICKS, 0);
                if (player instanceof ServerPlayer sp) {
                    sp.connection.send(new ClientboundStopSoundPacket(
                        ShockWaveMod.GEIGER_CLICK.get().getLocation(), 
                        SoundSource.PLAYERS
                    ));
                }
                return;
            }

            // Example: at 100 blocks the interval is 8, so a click comes on every eighth selected
            // tick, and at 30 blocks on every second tick. Any distance beyond 150 gives 20.
            int clickInterval;
            if (distance <= 50) clickInterval = 2;       // Быстро
            else if (distance <= 150) clickInterval = 8;  // Средне
            else clickInterval = 20;                      // Редко (1 раз/сек)
            
            // Using >= means a count left above a shorter interval, after the player moves closer,
            // clicks on the very next tick.
            if (tickCounter >= clickInterval) {
                entity.getPersistentData().putInt(TAG_TICKS, 0);
                // The volume is kept low, and a new pitch between 0.5 and 1.0 is drawn for each
                // click.
                level.playSound(null, player.blockPosition(), 
                    ShockWaveMod.GEIGER_CLICK.get(), SoundSource.PLAYERS, 
                    0.2f, 0.5f + level.random.nextFloat() * 0.5f);
            }
        }
    }
}
