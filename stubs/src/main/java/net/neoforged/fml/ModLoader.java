// Stand-in for FML, running as CLIENT (an integrated server): reads META-INF/neoforge.mods.toml,
// finds the @Mod classes of this dist by reading their class files with ASM, constructs them, loads
// each registered config from config/<file name> and posts the config, command and chat events.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Stream;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.Commands;
import net.minecraft.locale.Language;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.ServerChatEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

public class ModLoader implements Main.Loader {
    private final IEventBus modBus = BusBuilder.builder().build();
    private ModContainer container;
    private Path configDir;

    @Override
    public void load(Path gameDir) throws IOException {
        configDir = gameDir.resolve("config");
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        URL metadataUrl = classLoader.getResource("META-INF/neoforge.mods.toml");
        Config metadata;
        try (Reader reader = new InputStreamReader(metadataUrl.openStream(), StandardCharsets.UTF_8)) {
            metadata = new TomlParser().parse(reader);
        }
        List<Config> mods = metadata.get("mods");
        // Only the first [[mods]] entry is used, where FML loads every mod the file lists.
        container = new ModContainer(mods.get(0).get("modId"));
        Language.load(container.getModId());
        Map<Class<?>, Object> arguments = Map.of(IEventBus.class, modBus, ModContainer.class, container);
        for (String className : modClasses(metadataUrl)) {
            try {
                construct(Class.forName(className, true, classLoader), arguments);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot construct mod class " + className, e);
            }
        }
        // Every config is loaded at startup, whatever its type; NeoForge loads SERVER configs only
        // when a server starts, from the world's serverconfig folder.
        loadConfigs(ModConfigEvent.Loading::new);
    }

    /** Reads each registered config's file, then posts the event for it on the mod bus. */
    private void loadConfigs(Function<ModConfig, ModConfigEvent> event) throws IOException {
        for (ModConfig config : container.getConfigs()) {
            config.getSpec().load(configDir.resolve(config.getFileName()));
            modBus.post(event.apply(config));
        }
    }

    private static void construct(Class<?> modClass, Map<Class<?>, Object> available) throws ReflectiveOperationException {
        for (Constructor<?> constructor : modClass.getConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            // Only IEventBus and ModContainer can be supplied here; FML can also pass the Dist.
            if (!Stream.of(types).allMatch(available::containsKey)) continue;
            constructor.newInstance(Stream.of(types).map(available::get).toArray());
            return;
        }
        throw new NoSuchMethodException(modClass.getName() + " has no constructor FML can call");
    }

    /** The classes beside the metadata whose @Mod annotation names this dist, read without loading them. */
    private static List<String> modClasses(URL metadataUrl) throws IOException {
        Path root;
        try {
            root = Path.of(metadataUrl.toURI()).getParent().getParent();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        List<String> found = new ArrayList<>();
        List<Path> classFiles;
        try (Stream<Path> files = Files.walk(root)) {
            classFiles = files.filter(path -> path.toString().endsWith(".class")).sorted().toList();
        }
        for (Path classFile : classFiles) {
            ClassReader reader = new ClassReader(Files.readAllBytes(classFile));
            boolean[] mod = { false, true };
            reader.accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    // The annotation's value is never matched against the mod id, so every @Mod
                    // class for CLIENT is built; FML ties it to a listed mod.
                    if (!descriptor.equals(Type.getDescriptor(Mod.class))) return null;
                    mod[0] = true;
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitArray(String name) {
                            if (!name.equals("dist")) return null;
                            mod[1] = false;
                            return new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visitEnum(String name, String descriptor, String value) {
                                    mod[1] |= value.equals(Dist.CLIENT.name());
                                }
                            };
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
            if (mod[0] && mod[1]) found.add(reader.getClassName().replace('/', '.'));
        }
        return found;
    }

    @Override
    public void registerCommands(Commands commands) {
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    @Override
    public boolean allowChat(ServerPlayer player, String text) {
        return !NeoForge.EVENT_BUS.post(new ServerChatEvent(player, text)).isCanceled();
    }

    /** What the file watcher does when the file changes. */
    @Override
    public void reload() throws IOException {
        loadConfigs(ModConfigEvent.Reloading::new);
    }

    @Override
    public Screen openConfigScreen() {
        return container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(container, null);
    }
}
