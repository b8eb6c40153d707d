// Stand-in for FML's ModConfigEvent, posted on the mod bus. The real bus refuses listeners on
// abstract event classes, so this one is concrete.
package net.neoforged.fml.event.config;

import net.neoforged.bus.api.Event;

public class ModConfigEvent extends Event {
    public static class Loading extends ModConfigEvent {}

    public static class Reloading extends ModConfigEvent {}

    public static class Unloading extends ModConfigEvent {}
}
