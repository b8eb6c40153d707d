/*
 * Checks the hover text of the three bombs, the detonator and the Geiger counter, with Shift up
 * and with Shift down. It then checks that three model bombs stay inert under fire, flint and
 * steel, a burning arrow and redstone power, and that they keep a fixed collision box. Tooltips
 * are read by setting the static Shift flag of Screen and collecting the lines that
 * appendHoverText adds, as plain strings with their § colour codes. The bombs are tried one after
 * another on the same spot, so each round removes its redstone blocks before the next.
 */
package shockwave;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TooltipAndModelBombTest {
    @TempDir
    Path dir;

    private static List<String> tooltip(Supplier<? extends Item> item, boolean shift) {
        List<Component> lines = new ArrayList<>();
        // The flag is static and shared by all tests, so finally always puts it back to false,
        // even when appendHoverText throws.
        Screen.setShiftDown(shift);
        try {
            item.get().appendHoverText(new ItemStack(item.get()), Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        } finally {
            Screen.setShiftDown(false);
        }
        return lines.stream().map(Component::getString).toList();
    }

    @Test
    void tooltipsWithAndWithoutShift() throws Exception {
        TestWorld.start(dir);
        List<Supplier<? extends Item>> bombs = List.of(ShockWaveMod.SHOCKWAVE_TNT_ITEM,
                ShockWaveMod.SHOCKWAVE_TNT_1000_V3_ITEM, ShockWaveMod.SHOCKWAVE_TNT_1000_V2_ITEM);
        // These are the expected endings of each bomb's first line, index for index with bombs;
        // sizes gives each bomb's line count with Shift held.
        String[] types = {"Маломощный Атомный заряд", "§eАтомный заряд", "Ядерный заряд"};
        int[] sizes = {7, 7, 12};
        for (int i = 0; i < bombs.size(); i++) {
            assertEquals(List.of("§8Зажмите [§7Shift§8] чтобы увидеть характеристику"), tooltip(bombs.get(i), false));
            List<String> full = tooltip(bombs.get(i), true);
            assertEquals(sizes[i], full.size(), types[i]);
            assertTrue(full.get(0).endsWith(types[i]), full.get(0));
            // Only the third bomb, the one with 12 lines, may show the radiation line.
            assertEquals(i == 2, full.stream().anyMatch(l -> l.contains("Радиационный уровень")));
        }
        for (Supplier<Item> tool : List.of(ShockWaveMod.DETONATOR, ShockWaveMod.GEIGER_COUNTER)) {
            assertEquals(List.of("§8Зажмите [§7Shift§8] для описания"), tooltip(tool, false));
        }
        // The stack is new, so the detonator's last line must report it as not bound.
        List<String> det = tooltip(ShockWaveMod.DETONATOR, true);
        assertEquals(6, det.size());
        assertEquals("§7Статус: §cНе привязан", det.get(5));
        List<String> geiger = tooltip(ShockWaveMod.GEIGER_COUNTER, true);
        assertEquals(5, geiger.size());
        assertTrue(geiger.get(0).contains("радиационной разведки"));
    }

    @Test
    void modelBombsIgnoreFireAndRedstoneAndKeepTheirShape() throws Exception {
        TestWorld w = TestWorld.start(dir);
        BlockPos pos = new BlockPos(0, 64, 0);
        Player player = new Player(w.level, "p", 0.5, 66, 0.5);
        BlockHitResult hit = new BlockHitResult(pos.getCenter(), Direction.UP, pos, false);
        Projectile arrow = new Projectile(w.level, 0.5, 65, 0.5, player);
        // The arrow burns for 5 seconds, so the hit below comes from a flaming projectile.
        arrow.igniteForSeconds(5);
        for (var bomb : List.of(ShockWaveMod.SHOCKWAVE_TNT_V2, ShockWaveMod.SHOCKWAVE_TNT_1000_V3,
                ShockWaveMod.SHOCKWAVE_TNT_1000_V4)) {
            BlockState state = bomb.get().defaultBlockState();
            // Placed beside a powered block, lit with flint and steel, hit by a burning arrow.
            w.level.setBlock(pos.offset(0, -1, 0), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
            w.level.setBlock(pos, state, 3);
            bomb.get().onCaughtFire(state, w.level, pos, null, null);
            state.useItemOn(new ItemStack(Items.FLINT_AND_STEEL), w.level, player, InteractionHand.MAIN_HAND, hit);
            state.onProjectileHit(w.level, state, hit, arrow);
            // A second powered block goes above the bomb, and the next assert checks that the bomb
            // really receives a signal before ticking.
            w.level.setBlock(pos.above(), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
            assertTrue(w.level.hasNeighborSignal(pos));
            // Two ticks give any delayed reaction a chance to happen. After that the block must be
            // the very same state object, no entity may exist and no radiation zone may be set.
            w.server.tick(2);
            assertSame(state, w.level.getBlockState(pos));
            assertTrue(w.level.getEntities().isEmpty());
            assertFalse(RadiationManager.isInRadiationZone(w.level, pos.getCenter()));
            w.level.removeBlock(pos.above(), false);
            w.level.removeBlock(pos.offset(0, -1, 0), false);

            AABB box = bomb.get().getShape(state, w.level, pos, null).bounds();
            // The box is relative to the block. X runs from -1 to 2, three blocks wide with the
            // block in the middle, while y and z are inset by 1/8 on each side, leaving 0.75.
            assertArrayEquals(new double[] {-1, 0.125, 0.125, 2, 0.875, 0.875},
                    new double[] {box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ});
        }
    }
}
