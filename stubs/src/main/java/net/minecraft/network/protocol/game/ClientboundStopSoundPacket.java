// Stand-in for Minecraft's stop-sound packet: which sound, in which category, the client stops.
package net.minecraft.network.protocol.game;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public record ClientboundStopSoundPacket(ResourceLocation name, SoundSource source) {}
