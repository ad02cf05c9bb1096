// Stand-in for Architectury's NetworkManager: client-to-server receivers by payload type. Sending
// encodes the payload with its codec, decodes it, and runs the receiver for the server player of
// this client, with tasks queued on the server.
package dev.architectury.networking;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public final class NetworkManager {
    private static final Map<CustomPacketPayload.Type<?>, Receiver<?>> RECEIVERS = new LinkedHashMap<>();

    private NetworkManager() {
    }

    public static <T extends CustomPacketPayload> void registerReceiver(Side side, CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, NetworkReceiver<T> receiver) {
        // The side argument is ignored; every receiver is kept as client-to-server.
        RECEIVERS.put(type, new Receiver<>(codec, receiver));
    }

    public static Set<CustomPacketPayload.Type<?>> getReceiverTypes() {
        return RECEIVERS.keySet();
    }

    public static void sendToServer(CustomPacketPayload payload) {
        Receiver<?> receiver = RECEIVERS.get(payload.type());
        if (receiver == null) {
            throw new IllegalStateException("No receiver for " + payload.type().id());
        }
        // Runs the receiver at once on the caller's thread with no connection; Architectury sends
        // the payload to the server over the network.
        receiver.deliver(payload);
    }

    /**
     * Only client-to-server receivers are stood in for.
     */
    public enum Side {
        C2S
    }

    @FunctionalInterface
    public interface NetworkReceiver<T> {
        void receive(T value, PacketContext context);
    }

    public interface PacketContext {
        Player getPlayer();

        void queue(Runnable task);
    }

    private record Receiver<T>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, NetworkReceiver<T> receiver) {
        @SuppressWarnings("unchecked")
        void deliver(CustomPacketPayload payload) {
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
            codec.encode(buffer, (T) payload);
            T decoded = codec.decode(buffer);
            if (buffer.readableBytes() > 0) {
                throw new IllegalStateException(buffer.readableBytes() + " bytes left after decoding " + payload.type().id());
            }
            Minecraft client = Minecraft.getInstance();
            MinecraftServer server = client.getSingleplayerServer();
            Player player = (Player) server.overworld().getEntity(client.player.getId());
            receiver.receive(decoded, new PacketContext() {
                @Override
                public Player getPlayer() {
                    return player;
                }

                @Override
                public void queue(Runnable task) {
                    server.execute(task);
                }
            });
        }
    }
}
