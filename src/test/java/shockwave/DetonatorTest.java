/*
 * Tests the detonator item. Using it on a bomb binds it, using it in the air fires the bound bomb
 * 20 ticks later, and bad cases are refused with a chat message. start builds a floor world with a
 * SHOCKWAVE_TNT_V2 at BOMB, a player at the given x and a detonator in slot 0. bind and fire call
 * the item's useOn and use directly, and the checks read the player's chat and the recorded click
 * sounds.
 */
package shockwave;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DetonatorTest {
    private static final BlockPos BOMB = new BlockPos(0, 64, 0);
    @TempDir
    Path dir;
    private TestWorld w;
    private ServerPlayer p;
    private ItemStack det;

    /**
     * Builds one world per call; the fields hold that world, so each test calls start once.
     */
    private void start(int playerX) throws Exception {
        w = TestWorld.start(dir).floor(8);
        w.level.setBlock(BOMB, ShockWaveMod.SHOCKWAVE_TNT_V2.get().defaultBlockState(), 3);
        p = w.server.join("p", playerX, 64, 0);
        det = new ItemStack(ShockWaveMod.DETONATOR.get());
        p.getInventory().items.set(0, det);
    }

    private InteractionResult bind(BlockPos pos) {
        return det.getItem().useOn(new UseOnContext(p, InteractionHand.MAIN_HAND, pos));
    }

    private InteractionResult fire() {
        return det.getItem().use(w.level, p, InteractionHand.MAIN_HAND).getResult();
    }

    private String lastChat() {
        // Throws when the chat is empty, so it is only called after a message is expected.
        return p.getChat().get(p.getChat().size() - 1);
    }

    private long clicks() {
        return p.connection.sounds.stream().filter(s -> s.sound() == ShockWaveMod.DETONATOR_CLICK.get()).count();
    }

    @Test
    void bindsModelBombAndFiresItTwentyTicksLater() throws Exception {
        start(5);
        assertEquals(InteractionResult.SUCCESS, bind(BOMB));
        assertTrue(lastChat().contains("привязан к бомбе"));
        // The foil glint is the visible sign that a binding is stored.
        assertTrue(det.getItem().isFoil(det));
        List<Component> tip = new ArrayList<>();
        // The shift flag is static and shared with every later tooltip, so it is reset right after
        // building this one.
        Screen.setShiftDown(true);
        det.getItem().appendHoverText(det, Item.TooltipContext.EMPTY, tip, TooltipFlag.NORMAL);
        Screen.setShiftDown(false);
        assertEquals("§7Статус: §aПривязан", tip.get(tip.size() - 1).getString());

        assertEquals(0, clicks());
        assertEquals(InteractionResult.SUCCESS, fire());
        assertEquals(1, clicks());
        assertFalse(det.getItem().isFoil(det), "firing clears the binding");
        int blocks = w.level.blockCount();
        // After 19 ticks the bomb still stands and the player is unhurt; it is gone after tick 20,
        // so the blast comes exactly 20 ticks after firing.
        w.server.tick(19);
        assertSame(ShockWaveMod.SHOCKWAVE_TNT_V2.get(), w.level.getBlockState(BOMB).getBlock());
        assertEquals(20.0F, p.getHealth());
        w.server.tick();
        assertTrue(w.level.getBlockState(BOMB).isAir());
        w.server.tick(60);
        // Removing the bomb alone lowers the count by one, so a drop below blocks - 1 means the
        // floor itself broke.
        assertTrue(w.level.blockCount() < blocks - 1, "the wave breaks the floor");
        assertTrue(p.getHealth() < 20.0F);
    }

    @Test
    void refusesWhenBoundNotBoundTooFarOrBombGone() throws Exception {
        // The player starts at x 600, which is beyond the detonator's range.
        start(600);
        // A floor block under the bomb is not a bomb: the item passes, stores no custom data and
        // sends no chat.
        assertEquals(InteractionResult.PASS, bind(new BlockPos(0, 63, 0)));
        assertNull(det.get(DataComponents.CUSTOM_DATA));
        assertTrue(p.getChat().isEmpty());
        assertEquals(InteractionResult.FAIL, fire());
        assertTrue(lastChat().contains("не привязан"));

        BlockPos other = new BlockPos(3, 64, 3);
        // A second bomb is placed to try binding a detonator that already holds a binding.
        w.level.setBlock(other, ShockWaveMod.SHOCKWAVE_TNT_1000_V4.get().defaultBlockState(), 3);
        assertEquals(InteractionResult.SUCCESS, bind(BOMB));
        assertEquals(InteractionResult.FAIL, bind(other));
        assertTrue(lastChat().contains("уже привязан"));
        // The stored x is still 0, the first bomb's x, not 3.
        assertEquals(0, det.get(DataComponents.CUSTOM_DATA).copyTag().getInt("BoundX"), "first binding kept");

        assertEquals(InteractionResult.FAIL, fire());
        assertTrue(lastChat().contains("Слишком далеко"));
        assertTrue(det.getItem().isFoil(det), "too far keeps the binding");
        // Firing works at x 512 but failed at x 600, so the range limit lies between them.
        p.setPos(512, 64, 0);
        assertEquals(InteractionResult.SUCCESS, fire(), "512 blocks is still in range");
        assertEquals(1, clicks());
        // The bomb is removed after firing but before the 20-tick delay ends. The delayed blast
        // finds no bomb and does nothing.
        w.level.removeBlock(BOMB, false);
        int blocks = w.level.blockCount();
        w.server.tick(25);
        assertEquals(blocks, w.level.blockCount(), "no blast once the bomb is gone");

        w.level.setBlock(BOMB, ShockWaveMod.SHOCKWAVE_TNT_V2.get().defaultBlockState(), 3);
        assertEquals(InteractionResult.SUCCESS, bind(BOMB));
        // Here the bomb is gone before firing: firing fails, the binding is cleared, and no click
        // is played, so the count stays at 1.
        w.level.removeBlock(BOMB, false);
        assertEquals(InteractionResult.FAIL, fire());
        assertTrue(lastChat().contains("Бомба не найдена"));
        assertFalse(det.getItem().isFoil(det));
        assertEquals(1, clicks());
    }
}
