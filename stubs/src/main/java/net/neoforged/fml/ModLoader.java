// Stand-in for FML: finds the mod on the class path, constructs it, registers its subscribers and loads its configs.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;
import java.io.*;
import java.lang.reflect.*;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.function.*;
import java.util.stream.Stream;
import java.util.zip.*;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.*;
import net.neoforged.fml.common.*;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import org.slf4j.LoggerFactory;

public final class ModLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final List<ModContainer> MODS = new ArrayList<>();
    private static IEventBus modBus;

    private ModLoader() {}

    /** Loads the mods once per JVM; later calls do nothing. */
    public static synchronized void load(Dist side) {
        if (modBus != null) return;
        modBus = BusBuilder.builder().build();
        Set<String> ids = new LinkedHashSet<>();
        resources(MODS_TOML).forEach(url -> {
            try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                List<Config> mods = new TomlParser().parse(r).get("mods");
                if (mods != null) mods.forEach(m -> ids.add(m.get("modId")));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        // Cheap byte filter before loading: the class file names one of the two annotations.
        Set<String> names = new TreeSet<>();
        scan(n -> n.endsWith(".class") && !n.endsWith("module-info.class") && !n.startsWith("META-INF/"), (n, bytes) -> {
            String text = new String(bytes, StandardCharsets.ISO_8859_1);
            if (text.contains("Lnet/neoforged/fml/common/Mod;") || text.contains("Lnet/neoforged/fml/common/EventBusSubscriber;"))
                names.add(n.substring(0, n.length() - 6).replace('/', '.'));
        });
        List<Class<?>> classes = names.stream().map(ModLoader::type).toList();
        for (String id : ids) {
            Class<?> main = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(id))
                    .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod class for mod " + id));
            ModContainer container = new ModContainer(id);
            MODS.add(container);
            try {
                // The mod class needs exactly this (IEventBus, ModContainer) constructor here,
                // whereas FML also accepts other orders and subsets of its injectable arguments,
                // such as Dist.
                main.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            } catch (InvocationTargetException e) {
                // A constructor failure is rethrown at once here, whereas FML gathers mod loading
                // errors and reports them together as a loading failure.
                throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        for (Class<?> c : classes) {
            EventBusSubscriber s = c.getAnnotation(EventBusSubscriber.class);
            // A subscriber with an empty modid is skipped here, because no mod id is empty,
            // whereas FML takes the owning mod's id.
            if (s == null || !ids.contains(s.modid()) || !Arrays.asList(s.value()).contains(side)) continue;
            (s.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        if (side == Dist.CLIENT) {
            modBus.post(new RegisterKeyMappingsEvent());
            modBus.post(new RegisterGuiLayersEvent());
        }
    }

    /**
     * Loads every SERVER config from worldDir/serverconfig/(modid)-server.toml, first written with the defaults and
     * comments when missing (defaults when unreadable), then posts ModConfigEvent.Loading on the mod bus.
     */
    public static synchronized void loadServerConfigs(Path worldDir) {
        for (ModContainer container : MODS) {
            for (ModConfig config : container.configs) {
                Path file = worldDir.resolve("serverconfig").resolve(config.getFileName());
                Config toml = null;
                if (!Files.exists(file)) {
                    try {
                        Files.createDirectories(file.getParent());
                        new TomlWriter().write(config.getSpec().defaults(), file, WritingMode.REPLACE);
                    } catch (IOException | RuntimeException e) {
                        LoggerFactory.getLogger(ModLoader.class).warn("Can't write {}: {}", file, e.toString());
                    }
                }
                if (Files.isRegularFile(file)) {
                    try (Reader reader = Files.newBufferedReader(file)) {
                        toml = new TomlParser().parse(reader);
                    } catch (IOException | RuntimeException e) {
                        LoggerFactory.getLogger(ModLoader.class).warn("Can't read {}, using defaults: {}", file, e.toString());
                    }
                }
                config.getSpec().load(toml);
                // The Loading event carries no config here and goes out once per config, whereas
                // FML's ModConfigEvent gives the handler the ModConfig that was loaded.
                modBus.post(new ModConfigEvent.Loading());
            }
        }
    }

    /** Gives the path ("a/b/C.class") and bytes of each file on the class path (directories and jars) passing the filter. */
    public static void scan(Predicate<String> filter, BiConsumer<String, byte[]> visitor) {
        // java.class.path, plus the roots holding a mods.toml in case the class path hides behind a launcher jar.
        Set<Path> roots = new LinkedHashSet<>();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (!entry.isEmpty()) roots.add(Path.of(entry).toAbsolutePath().normalize());
        }
        for (URL url : resources(MODS_TOML)) {
            String s = url.toString();
            if (s.startsWith("file:")) roots.add(Path.of(URI.create(s)).getParent().getParent().normalize());
            else if (s.startsWith("jar:file:")) roots.add(Path.of(URI.create(s.substring(4, s.indexOf("!/")))).normalize());
        }
        for (Path root : roots) {
            try {
                if (Files.isDirectory(root)) {
                    try (Stream<Path> files = Files.walk(root)) {
                        for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                            String name = root.relativize(f).toString().replace(File.separatorChar, '/');
                            if (filter.test(name)) visitor.accept(name, Files.readAllBytes(f));
                        }
                    }
                } else if (Files.isRegularFile(root)) {
                    try (ZipFile zip = new ZipFile(root.toFile())) {
                        for (ZipEntry e : Collections.list(zip.entries())) {
                            if (!e.isDirectory() && filter.test(e.getName())) visitor.accept(e.getName(), zip.getInputStream(e).readAllBytes());
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private static List<URL> resources(String name) {
        try {
            return Collections.list(ModLoader.class.getClassLoader().getResources(name));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Class<?> type(String name) {
        try {
            return Class.forName(name, false, ModLoader.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
