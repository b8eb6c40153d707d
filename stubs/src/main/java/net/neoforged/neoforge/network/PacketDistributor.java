// Stand-in for NeoForge's PacketDistributor: encodes a payload, decodes it on the player's client
// and runs its registered handler there. An unregistered type fails.
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        deliver(player, PayloadRegistrar.TO_CLIENT.get(payload.type()), payload);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(ServerPlayer player, PayloadRegistrar.Channel<T> channel,
            CustomPacketPayload payload) {
        if (channel == null) throw new IllegalStateException("Unregistered payload type " + payload.type().id());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        channel.codec().encode(buf, (T) payload);
        T received = channel.codec().decode(buf);
        buf.release();
        // The handler runs at once on this thread and enqueueWork runs its task inline; NeoForge
        // sends the payload and handles it later on the client's main thread.
        channel.handler().accept(received, new IPayloadContext() {
            public Player player() { return player.connection.player; }

            public CompletableFuture<Void> enqueueWork(Runnable task) { return CompletableFuture.runAsync(task, Runnable::run); }
        });
    }
}
