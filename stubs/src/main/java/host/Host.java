// The start: stands in for the game's launcher and NeoForge's mod loader. The mod is loaded once:
// its @Mod class is constructed with a mod bus and a ModContainer, its @EventBusSubscriber classes
// are registered on the bus each names, and the mod-bus registration events are posted. Each Host
// is then an integrated server with a flat level and one player, and the client that plays on it.
package host;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import dev.architectury.networking.NetworkManager;
import dev.architectury.platform.Platform;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class Host {
    private static ModContainer mod;
    private static Map<EntityType<?>, EntityRendererProvider<?>> rendererProviders;

    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = server.overworld();
    public final ServerPlayer player = new ServerPlayer(level);
    public final Minecraft client;

    private Host() {
        player.moveTo(0.5, Level.GROUND_Y, 0.5, 0.0f, 0.0f);
        level.addFreshEntity(player);
        client = new Minecraft(server, new EntityRenderDispatcher(rendererProviders));
        client.level = new ClientLevel();
        client.player = new LocalPlayer(client, client.level);
        client.player.setId(player.getId());
        client.player.setUUID(player.getUUID());
        client.player.moveTo(0.5, Level.GROUND_Y, 0.5, 0.0f, 0.0f);
        client.level.addFreshEntity(client.player);
        player.connection = new ServerGamePacketListenerImpl(client);
    }

    /**
     * Loads the mod on the first call; every call gives a new server, player and client.
     */
    public static synchronized Host start() {
        if (mod == null) {
            System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
            try {
                loadMod();
            } catch (Exception exception) {
                throw new IllegalStateException("The mod failed to load", exception);
            }
        }
        return new Host();
    }

    public static ModContainer getMod() {
        return mod;
    }

    /**
     * Finds the mod by its neoforge.mods.toml, the way the loader does, and reads its classes.
     */
    private static void loadMod() throws Exception {
        ClassLoader loader = Host.class.getClassLoader();
        Path root = Path.of(loader.getResource("META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
            }
        }
        Class<?> modClass = classes.stream().filter(type -> type.isAnnotationPresent(Mod.class)).findFirst().orElseThrow();
        String modId = modClass.getAnnotation(Mod.class).value();
        Language.load("minecraft");
        Language.load(modId);

        IEventBus modBus = BusBuilder.builder().build();
        mod = new ModContainer(modId);
        modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, mod);
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
            }
        }
        modBus.post(new RegisterKeyMappingsEvent());
        rendererProviders = modBus.post(new EntityRenderersEvent.RegisterRenderers()).getProviders();
    }

    /**
     * Game ticks. In each, the client's look and sneak reach the server, the client level ticks and
     * the client tick event is posted; then the server ticks and its entities are copied to the
     * client.
     */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            player.setYRot(client.player.getYRot());
            player.setXRot(client.player.getXRot());
            player.setShiftKeyDown(client.player.isShiftKeyDown());
            client.level.tickEntities();
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            server.tick();
            syncClient();
        }
    }

    /**
     * Each server entity gets a client copy with its id. Synced data, riding and removal follow;
     * positions too, but for what the local player controls.
     */
    private void syncClient() {
        for (Entity entity : level.getAllEntities()) {
            Entity copy = client.level.getEntity(entity.getId());
            if (copy == null) {
                copy = entity.getType().create(client.level);
                copy.setId(entity.getId());
                copy.moveTo(entity.getX(), entity.getY(), entity.getZ(), entity.getYRot(), entity.getXRot());
                client.level.addFreshEntity(copy);
            }
            copy.getEntityData().assignValues(entity.getEntityData());
            if (!copy.isControlledByLocalInstance()) {
                copy.setPos(entity.getX(), entity.getY(), entity.getZ());
                copy.setYRot(entity.getYRot());
                copy.setXRot(entity.getXRot());
                copy.setDeltaMovement(entity.getDeltaMovement());
            }
        }
        for (Entity entity : level.getAllEntities()) {
            Entity copy = client.level.getEntity(entity.getId());
            Entity vehicle = entity.getVehicle() == null ? null : client.level.getEntity(entity.getVehicle().getId());
            if (copy.getVehicle() != vehicle) {
                copy.stopRiding();
                if (vehicle != null) {
                    copy.startRiding(vehicle, true);
                }
            }
        }
        for (Entity copy : client.level.getAllEntities()) {
            if (level.getEntity(copy.getId()) == null) {
                copy.discard();
            }
        }
    }

    public static void main(String[] args) throws Exception {
        Host host = start();
        host.tick(20);
        System.out.println("Loaded mod: " + mod.getModId());
        System.out.println("Items: " + BuiltInRegistries.ITEM.keySet());
        System.out.println("Entity types: " + BuiltInRegistries.ENTITY_TYPE.keySet());
        System.out.println("Sounds: " + BuiltInRegistries.SOUND_EVENT.keySet());
        System.out.println("Payload types: " + NetworkManager.getReceiverTypes().stream()
                .map(CustomPacketPayload.Type::id).toList());
        System.out.println("Key mappings: " + KeyMapping.ALL);
        try (Stream<Path> files = Files.list(Platform.getConfigFolder())) {
            System.out.println("Config files: " + files.sorted().toList());
        }
    }
}
