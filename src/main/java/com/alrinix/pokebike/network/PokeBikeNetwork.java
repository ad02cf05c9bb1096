/*
 * Carries three client-to-server bike actions: driving input, a bell ring and a headlight toggle.
 * The client calls sendBikeInput, sendBikeBell or toggleBikeHeadlight, each of which wraps a
 * payload record. On the server, the receivers registered by init decode it with the matching
 * codec and queue the work, and each queued handler first checks that the sender is a ServerPlayer
 * controlling the bike. Bell rings are rate-limited per player through two static maps keyed by
 * UUID, which only the queued bell handler touches.
 */
package com.alrinix.pokebike.network;

import com.alrinix.pokebike.entity.BikeEntity;
import com.alrinix.pokebike.sound.PokeBikeSounds;

import dev.architectury.networking.NetworkManager;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public final class PokeBikeNetwork {
    /**
     * At most 3 accepted rings are allowed in any 2000 ms window, and a blocked player sees the
     * spam warning at most once per 2000 ms.
     */
    private static final int BELL_SPAM_LIMIT = 3;
    private static final long BELL_SPAM_WINDOW_MS = 2_000L;
    private static final long BELL_WARNING_COOLDOWN_MS = 2_000L;

    private PokeBikeNetwork() {
    }

    /**
     * Holds each player's accepted ring times, oldest first; only accepted rings are added.
     */
    private static final Map<UUID, ArrayDeque<Long>> BELL_PRESS_TIMESTAMPS = new HashMap<>();
    /**
     * Records the time of each player's last spam warning. A missing entry reads as 0, so a
     * player's first warning is always shown.
     */
    private static final Map<UUID, Long> LAST_BELL_WARNING = new HashMap<>();

    public static final CustomPacketPayload.Type<BikeInputPayload> BIKE_INPUT_TYPE
            = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("pokebike", "bike_input"));
    public static final CustomPacketPayload.Type<BikeBellPayload> BIKE_BELL_TYPE
            = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("pokebike", "bike_bell"));
    public static final CustomPacketPayload.Type<BikeHeadlightPayload> BIKE_HEADLIGHT_TYPE
            = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("pokebike", "bike_headlight"));

    /**
     * The wire layout is a VarInt entity id followed by strafe, forward and yaw as floats, so
     * decode must read fields in the same order encode writes them.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BikeInputPayload> BIKE_INPUT_CODEC = new StreamCodec<>() {
        @Override
        public BikeInputPayload decode(RegistryFriendlyByteBuf buf) {
            int entityId = buf.readVarInt();
            float strafe = buf.readFloat();
            float forward = buf.readFloat();
            float yaw = buf.readFloat();
            return new BikeInputPayload(entityId, strafe, forward, yaw);
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, BikeInputPayload payload) {
            buf.writeVarInt(payload.entityId());
            buf.writeFloat(payload.strafe());
            buf.writeFloat(payload.forward());
            buf.writeFloat(payload.yaw());
        }
    };

    /**
     * The bell and headlight payloads carry no data: encode writes nothing and decode builds an
     * empty record, so the packet type alone is the message.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BikeBellPayload> BIKE_BELL_CODEC = new StreamCodec<>() {
        @Override
        public BikeBellPayload decode(RegistryFriendlyByteBuf buf) {
            return new BikeBellPayload();
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, BikeBellPayload payload) {
        }
    };

    public static final StreamCodec<RegistryFriendlyByteBuf, BikeHeadlightPayload> BIKE_HEADLIGHT_CODEC = new StreamCodec<>() {
        @Override
        public BikeHeadlightPayload decode(RegistryFriendlyByteBuf buf) {
            return new BikeHeadlightPayload();
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, BikeHeadlightPayload payload) {
        }
    };

    public static void init() {
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, BIKE_INPUT_TYPE, BIKE_INPUT_CODEC, (payload, context) -> {
            // queue defers the handler to the game thread, where the level and its entities are
            // read and changed.
            context.queue(() -> {
                Player player = context.getPlayer();
                if (!(player instanceof ServerPlayer serverPlayer)) {
                    return;
                }
                Entity entity = serverPlayer.level().getEntity(payload.entityId());
                if (!(entity instanceof BikeEntity bike)) {
                    return;
                }
                // Drops the input unless the sender both controls the bike and is riding it, so a
                // player cannot steer another bike by sending its entity id.
                if (bike.getControllingPassenger() != serverPlayer) {
                    return;
                }
                if (serverPlayer.getVehicle() != bike) {
                    return;
                }

                // The axes are clamped to [-1, 1]; for example, a forward of 5.0 becomes 1.0 and
                // -3.0 becomes -1.0. Yaw is passed through as sent.
                float strafe = Mth.clamp(payload.strafe(), -1.0f, 1.0f);
                float forward = Mth.clamp(payload.forward(), -1.0f, 1.0f);
                bike.setServerInput(strafe, forward, payload.yaw());
            });
        });

        NetworkManager.registerReceiver(NetworkManager.Side.C2S, BIKE_BELL_TYPE, BIKE_BELL_CODEC, (payload, context) -> {
            context.queue(() -> {
                Player player = context.getPlayer();
                if (!(player instanceof ServerPlayer serverPlayer)) {
                    return;
                }
                // Unlike the input packet, the bell and headlight handlers use the sender's
                // current vehicle rather than an entity id from the packet.
                Entity vehicle = serverPlayer.getVehicle();
                if (!(vehicle instanceof BikeEntity bike)) {
                    return;
                }
                if (bike.getControllingPassenger() != serverPlayer) {
                    return;
                }
                // A rejected ring is not recorded, so repeated presses do not extend the lockout;
                // the warning has its own cooldown.
                if (!canRingBell(serverPlayer)) {
                    warnBellSpam(serverPlayer);
                    return;
                }

                // A null player argument excludes no one, so every nearby listener hears the bell,
                // including the rider.
                bike.level().playSound(
                        null,
                        bike.getX(), bike.getY(), bike.getZ(),
                        PokeBikeSounds.BIKE_BELL.get(),
                        SoundSource.PLAYERS,
                        1.0f,
                        1.0f
                );
            });
        });

        NetworkManager.registerReceiver(NetworkManager.Side.C2S, BIKE_HEADLIGHT_TYPE, BIKE_HEADLIGHT_CODEC, (payload, context) -> {
            context.queue(() -> {
                Player player = context.getPlayer();
                if (!(player instanceof ServerPlayer serverPlayer)) {
                    return;
                }
                Entity vehicle = serverPlayer.getVehicle();
                if (!(vehicle instanceof BikeEntity bike)) {
                    return;
                }
                if (bike.getControllingPassenger() != serverPlayer) {
                    return;
                }
                // Toggles first and then reads the new state, so the message shows the state the
                // light is now in. The true argument sends it to the action bar instead of chat.
                bike.toggleHeadlight();
                serverPlayer.displayClientMessage(
                        Component.translatable(bike.isHeadlightOn() ? "message.pokebike.headlight.on" : "message.pokebike.headlight.off"),
                        true
                );
            });
        });
    }

    /**
     * The server ignores this packet unless entityId is the bike that the player is both
     * controlling and riding.
     */
    public static void sendBikeInput(int entityId, float strafe, float forward, float yaw) {
        NetworkManager.sendToServer(new BikeInputPayload(entityId, strafe, forward, yaw));
    }

    public static void sendBikeBell() {
        NetworkManager.sendToServer(new BikeBellPayload());
    }

    public static void toggleBikeHeadlight() {
        NetworkManager.sendToServer(new BikeHeadlightPayload());
    }

    /**
     * Sliding-window check: drops timestamps older than 2000 ms, rejects the ring if 3 remain, and
     * otherwise records now. For example, rings at 0, 500 and 1000 ms pass, and a ring at 1500 ms
     * sees three and fails. At 2100 ms the 0 ms entry is 2100 ms old and is removed, leaving two,
     * so that ring passes.
     */
    private static boolean canRingBell(ServerPlayer player) {
        long now = System.currentTimeMillis();
        UUID playerId = player.getUUID();
        ArrayDeque<Long> timestamps = BELL_PRESS_TIMESTAMPS.computeIfAbsent(playerId, ignored -> new ArrayDeque<>());

        // The comparison is strict, so a ring exactly 2000 ms old still counts against the limit.
        while (!timestamps.isEmpty() && (now - timestamps.peekFirst()) > BELL_SPAM_WINDOW_MS) {
            timestamps.removeFirst();
        }

        if (timestamps.size() >= BELL_SPAM_LIMIT) {
            return false;
        }

        timestamps.addLast(now);
        return true;
    }

    private static void warnBellSpam(ServerPlayer player) {
        long now = System.currentTimeMillis();
        long lastWarning = LAST_BELL_WARNING.getOrDefault(player.getUUID(), 0L);
        // Skips warnings within 2000 ms of the last one. For example, after a warning at 10000 ms,
        // a blocked ring at 11500 ms shows nothing, and one at 12000 ms warns again.
        if (now - lastWarning < BELL_WARNING_COOLDOWN_MS) {
            return;
        }
        LAST_BELL_WARNING.put(player.getUUID(), now);
        player.displayClientMessage(Component.translatable("message.pokebike.bell.spam"), true);
    }

    public record BikeInputPayload(int entityId, float strafe, float forward, float yaw) implements CustomPacketPayload {
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return BIKE_INPUT_TYPE;
        }
    }

    public record BikeBellPayload() implements CustomPacketPayload {
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return BIKE_BELL_TYPE;
        }
    }

    public record BikeHeadlightPayload() implements CustomPacketPayload {
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return BIKE_HEADLIGHT_TYPE;
        }
    }
}
