// Stand-in for Minecraft's game events (vibrations); the stand-in world ignores them.
package net.minecraft.world.level.gameevent;

public final class GameEvent {
    public static final GameEvent PRIME_FUSE = new GameEvent();
}
