/*
 * Binds a detonator stack to one custom TNT block and later sets that block off from a distance.
 * Right-clicking a bomb block stores its coordinates and dimension id in the stack's custom data.
 * Right-clicking air reads them back, checks range and dimension, and queues a delayed explosion
 * with the bomb's power. The BoundX key alone marks a stack as bound for useOn, use, isFoil and
 * the tooltip, and use clears it after each attempt, so one binding serves one activation.
 */
package shockwave.item;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

import shockwave.CustomTntBlockModel;
import shockwave.ShockWaveHandler;
import shockwave.ShockWaveMod;

public class DetonatorItem extends Item {

    public DetonatorItem(Properties properties) {
        super(properties);
    }

    @NotNull
    @Override
    public InteractionResult useOn(@NotNull UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        ItemStack stack = context.getItemInHand();

        // Binding happens only on the server; the client reports success without touching the
        // stack.
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        // A stack that already has BoundX refuses any new binding, even to the same bomb, until it
        // is fired or cleared.
        CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
        if (customData != null && customData.copyTag().contains("BoundX")) {
            context.getPlayer().sendSystemMessage(Component.literal("§cДетонатор уже привязан к другой бомбе!"));
            return InteractionResult.FAIL;
        }

        // Clicks on any block that is not a custom bomb return PASS rather than FAIL, which leaves
        // the interaction unhandled.
        if (level.getBlockState(pos).getBlock() instanceof CustomTntBlockModel) {
            CompoundTag tag = new CompoundTag();
            tag.putInt("BoundX", pos.getX());
            tag.putInt("BoundY", pos.getY());
            tag.putInt("BoundZ", pos.getZ());
            // The dimension is stored as text so use() can compare it with the dimension the
            // player is in when firing.
            tag.putString("BoundDim", level.dimension().location().toString());

            // The new tag replaces the stack's whole custom data component, which the check above
            // guarantees held no binding.
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));

            context.getPlayer().sendSystemMessage(Component.literal("§aДетонатор привязан к бомбе!"));
            return InteractionResult.SUCCESS;
        }

        return InteractionResult.PASS;
    }

    @NotNull
    @Override
    public InteractionResultHolder<ItemStack> use(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only the server checks range and fires; the client just returns success.
        if (level.isClientSide()) return InteractionResultHolder.success(stack);

        CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
        if (customData != null && customData.copyTag().contains("BoundX")) {
            CompoundTag tag = customData.copyTag();
            int x = tag.getInt("BoundX");
            int y = tag.getInt("BoundY");
            int z = tag.getInt("BoundZ");
            BlockPos boundPos = new BlockPos(x, y, z);

            // Squared distances are compared, so 512 * 512 = 262144 is the 512-block range the
            // tooltip promises. A bomb in another dimension is out of range too; a binding made
            // before the dimension was stored has none.
            boolean otherDimension = tag.contains("BoundDim") && !tag.getString("BoundDim").equals(level.dimension().location().toString());
            if (otherDimension || player.blockPosition().distSqr(boundPos) > 512.0 * 512.0) {
                player.sendSystemMessage(Component.literal("§cСлишком далеко от бомбы!"));
                return InteractionResultHolder.fail(stack);
            }

            // The block is read again at fire time, so a bomb that was mined or replaced since
            // binding ends in the not-found branch, and the power comes from the block standing
            // there now.
            if (level.getBlockState(boundPos).getBlock() instanceof CustomTntBlockModel bomb) {
                // A null player in playSound sends the click to everyone nearby, the user
                // included.
                level.playSound(null, player.blockPosition(), ShockWaveMod.DETONATOR_CLICK.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
                ShockWaveHandler.addDelayedExplosion(level, boundPos, bomb.getPower());
                // Removing the custom data unbinds the stack after firing and also turns off the
                // glint from isFoil.
                stack.remove(DataComponents.CUSTOM_DATA);
                return InteractionResultHolder.success(stack);
            } else {
                player.sendSystemMessage(Component.literal("§cБомба не найдена!"));
                // A missing bomb clears the binding as well, so the stack can be bound to a new
                // bomb straight away.
                stack.remove(DataComponents.CUSTOM_DATA);
                return InteractionResultHolder.fail(stack);
            }
        }

        // Reached when the stack has no custom data or its data lacks BoundX.
        player.sendSystemMessage(Component.literal("§cДетонатор не привязан!"));
        return InteractionResultHolder.fail(stack);
    }

    @Override
    public boolean isFoil(@NotNull ItemStack stack) {
        CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
        // The enchantment glint marks a bound detonator, and the tooltip reuses this check for its
        // status line.
        return customData != null && customData.copyTag().contains("BoundX");
    }

    @Override
    public void appendHoverText(@NotNull ItemStack stack, @NotNull TooltipContext context, @NotNull List<Component> tooltip, @NotNull TooltipFlag flag) {
        // Details show only while Shift is held; otherwise a single hint line is added.
        if (Screen.hasShiftDown()) {
            tooltip.add(Component.literal("§7Тип: §eДистанционный взрыватель"));
            tooltip.add(Component.literal("§7Назначение: §aПодрыв бомб на расстоянии"));
            tooltip.add(Component.literal("§7ПКМ по бомбе: §aПривязать детонатор"));
            tooltip.add(Component.literal("§7ПКМ по воздуху: §fАктивировать привязанную бомбу"));
            tooltip.add(Component.literal("§7Радиус действия: §f512 блоков"));

            if (isFoil(stack)) {
                tooltip.add(Component.literal("§7Статус: §aПривязан"));
            } else {
                tooltip.add(Component.literal("§7Статус: §cНе привязан"));
            }
        } else {
            tooltip.add(Component.literal("§8Зажмите [§7Shift§8] для описания"));
        }
    }
}
