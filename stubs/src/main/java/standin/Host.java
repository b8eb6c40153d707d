// Stand-in host: the part of FML and the dedicated server that loads the mod and starts a world.
// load() reads META-INF/neoforge.mods.toml, constructs the @Mod class on a new mod bus, registers
// the @EventBusSubscriber classes (client ones too: this is one integrated client and server) and
// posts the registry, payload and particle provider events. startServer() loads the SERVER
// configs from <world>/serverconfig and posts ModConfigEvent.Loading.
package standin;

import java.io.IOException;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Host {
    public static final String MODS_TOML = "META-INF/neoforge.mods.toml";

    private final ModContainer container;

    private Host(ModContainer container) { this.container = container; }

    public ModContainer container() { return container; }

    public static Host load() throws Exception {
        URL toml = Host.class.getClassLoader().getResource(MODS_TOML);
        if (toml == null) throw new IllegalStateException("Missing " + MODS_TOML);
        Config modsToml;
        try (Reader reader = new java.io.InputStreamReader(toml.openStream(), StandardCharsets.UTF_8)) {
            modsToml = new TomlParser().parse(reader);
        }
        List<UnmodifiableConfig> mods = modsToml.get("mods");
        if (mods == null || mods.isEmpty()) throw new IllegalStateException("No [[mods]] entry in " + MODS_TOML);
        // Only the first [[mods]] entry is loaded; FML loads every mod the file lists.
        String modId = mods.get(0).get("modId");

        List<Class<?>> classes = scan(Path.of(toml.toURI()).getParent().getParent());
        Class<?> modClass = classes.stream()
                .filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod class for " + modId));

        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(modId, modBus);
        // Only a public constructor taking (IEventBus, ModContainer) in that order is used here;
        // FML also accepts other mixes of these parameters, including none.
        modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);

        for (Class<?> c : classes) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(modId))) {
                (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
            }
        }
        BuiltInRegistries.IN_ORDER.forEach(registry -> modBus.post(new RegisterEvent(registry)));
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterParticleProvidersEvent());
        return new Host(container);
    }

    private static List<Class<?>> scan(Path root) throws IOException, ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(root)) {
            files = walk.filter(p -> p.toString().endsWith(".class")).toList();
        }
        for (Path file : files) {
            String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
            name = name.substring(0, name.length() - ".class".length());
            if (!name.endsWith("-info")) classes.add(Class.forName(name, false, Host.class.getClassLoader()));
        }
        return classes;
    }

    /** A new world. */
    public MinecraftServer startServer(Path worldDir) throws IOException {
        return startServer(worldDir, new CompoundTag());
    }

    /** A world restarted from what {@link MinecraftServer#save()} wrote. */
    public MinecraftServer startServer(Path worldDir, CompoundTag levelData) throws IOException {
        MinecraftServer server = new MinecraftServer(levelData);
        ModConfigSpec spec = container.getConfigs().get(ModConfig.Type.SERVER);
        if (spec != null) {
            Path file = worldDir.resolve("serverconfig").resolve(container.getModId() + "-server.toml");
            UnmodifiableConfig values = Config.inMemory();
            // When the file is missing, nothing is written here; FML creates the config file with
            // its defaults.
            if (Files.exists(file)) {
                try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    values = new TomlParser().parse(reader);
                }
            }
            spec.acceptConfig(values);
            container.getEventBus().post(new ModConfigEvent.Loading());
        }
        return server;
    }
}
