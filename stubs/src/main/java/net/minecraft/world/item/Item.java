// Stand-in for Minecraft's Item: the hooks the game calls on use, tooltips and each tick in an
// inventory. By default they do nothing.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class Item {
    /**
     * This stub ignores the properties, so a limit set with stacksTo has no effect, unlike
     * Minecraft.
     */
    public Item(Properties properties) {}

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    public boolean isFoil(ItemStack stack) { return false; }

    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {}

    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {}

    public static class Properties {
        int maxStackSize = 64;

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }
}
