// Stand-in for NeoForge's ServerStoppedEvent, posted on the game bus when a world has closed.
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

/**
 * No getServer() here, unlike NeoForge's event, which gives the server.
 */
public class ServerStoppedEvent extends Event {}
