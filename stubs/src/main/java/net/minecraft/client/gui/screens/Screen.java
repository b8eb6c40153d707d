// Stand-in for Minecraft's Screen: only the Shift key state, which a test or the example sets.
package net.minecraft.client.gui.screens;

public class Screen {
    private static boolean shiftDown;

    /**
     * A settable flag, not the keyboard that the game reads.
     */
    public static boolean hasShiftDown() { return shiftDown; }

    public static void setShiftDown(boolean down) { shiftDown = down; }
}
