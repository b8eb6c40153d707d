/*
 * Carries a sound event and a position as a custom network payload and plays that sound when it
 * arrives. The codec writes three doubles and then the sound's id as a string, and decode reads
 * them back in that order; handle then plays the sound at the context's player.
 */
package shockwave.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ShockWavePacket(double x, double y, double z, SoundEvent sound)
        implements CustomPacketPayload {

    /**
     * Payload id under the shockwavemod namespace; registration and dispatch of this payload are
     * keyed by it.
     */
    public static final Type<ShockWavePacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("shockwavemod", "shockwave_sound"));

    public static final StreamCodec<FriendlyByteBuf, ShockWavePacket> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public void encode(FriendlyByteBuf buf, ShockWavePacket packet) {
                    buf.writeDouble(packet.x);
                    buf.writeDouble(packet.y);
                    buf.writeDouble(packet.z);
                    // Only the sound's id is written, so decode must read these four fields in
                    // exactly this order.
                    buf.writeUtf(packet.sound.getLocation().toString());
                }

                @Override
                public ShockWavePacket decode(FriendlyByteBuf buf) {
                    double x = buf.readDouble();
                    double y = buf.readDouble();
                    double z = buf.readDouble();
                    String soundId = buf.readUtf();
                    // A new variable-range event is built from the id instead of being looked up,
                    // so the decoded instance is not the sender's object.
                    SoundEvent sound = SoundEvent.createVariableRangeEvent(
                            ResourceLocation.parse(soundId)
                    );
                    return new ShockWavePacket(x, y, z, sound);
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ShockWavePacket packet, IPayloadContext context) {
        // enqueueWork defers the sound to the game thread instead of running it on the network
        // thread.
        context.enqueueWork(() -> {
            Player player = context.player();
            player.playSound(packet.sound, 3.0F, 1.0F);
        });
    }
}
