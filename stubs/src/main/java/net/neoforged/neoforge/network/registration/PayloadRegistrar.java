// Stand-in for NeoForge's PayloadRegistrar: keeps each payload type with its codec and handler.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class PayloadRegistrar {
    public record Channel<T extends CustomPacketPayload>(String version, StreamCodec<? super FriendlyByteBuf, T> codec,
            BiConsumer<T, IPayloadContext> handler) {}

    public static final Map<CustomPacketPayload.Type<?>, Channel<?>> TO_CLIENT = new HashMap<>();

    private final String version;

    public PayloadRegistrar(String version) { this.version = version; }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, BiConsumer<T, IPayloadContext> handler) {
        // A second registration of the same type silently replaces the first here; NeoForge
        // rejects duplicate payload registrations.
        TO_CLIENT.put(type, new Channel<>(version, codec, handler));
        return this;
    }
}
