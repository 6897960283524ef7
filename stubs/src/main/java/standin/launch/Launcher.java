// The stand-in host's launcher, as Fabric Loader's and FML's are: boots Mixin with the mixin
// configs that the mod metadata on the class path names, then runs the server console in a class
// loader that passes every game and mod class through the Mixin transformer.
package standin.launch;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Launcher {
    private static final String[] SHARED = { "java.", "javax.", "jdk.", "sun.", "org.spongepowered.",
            "org.objectweb.asm.", "net.jodah.", "standin.launch." };

    private Launcher() {
    }

    /** Usage: Launcher GAME_DIR; the console's lines come from standard input. */
    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run");
        PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        run(gameDir, new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), out);
    }

    /**
     * Runs a console script in a fresh class loader and returns the lines it printed. beforeReload
     * runs just before each "reload" line, where a server owner would have edited the config file.
     */
    public static List<String> run(Path gameDir, Runnable beforeReload, String... lines) throws Exception {
        Iterator<String> script = List.of(lines).iterator();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        run(gameDir, new BufferedReader(Reader.nullReader()) {
            @Override
            public String readLine() {
                if (!script.hasNext()) return null;
                String line = script.next();
                if (line.equals("reload")) beforeReload.run();
                return line;
            }
        }, new PrintStream(bytes, true, StandardCharsets.UTF_8));
        return bytes.toString(StandardCharsets.UTF_8).lines().toList();
    }

    private static void run(Path gameDir, BufferedReader in, PrintStream out) throws Exception {
        bootMixin();
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        ClassLoader loader = new TransformingClassLoader(Launcher.class.getClassLoader());
        thread.setContextClassLoader(loader);
        try {
            loader.loadClass("net.minecraft.server.Main")
                    .getMethod("run", Path.class, BufferedReader.class, PrintStream.class).invoke(null, gameDir, in, out);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception cause ? cause : e;
        } finally {
            thread.setContextClassLoader(previous);
        }
    }

    private static synchronized void bootMixin() throws Exception {
        if (MixinService.transformer != null) return;
        System.setProperty("mixin.service", MixinService.class.getName());
        System.setProperty("mixin.globalPropertyService", MixinService.class.getName());
        MixinBootstrap.init();
        for (String config : mixinConfigs()) Mixins.addConfiguration(config);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
    }

    /** The mixin configs of fabric.mod.json's "mixins", or of neoforge.mods.toml's [[mixins]]. */
    private static List<String> mixinConfigs() throws IOException {
        List<String> configs = new ArrayList<>();
        ClassLoader classLoader = Launcher.class.getClassLoader();
        // getResourceAsStream returns only the first fabric.mod.json on the class path, so one
        // mod's mixins are read, where Fabric Loader reads the metadata of every mod it finds.
        try (InputStream in = classLoader.getResourceAsStream("fabric.mod.json")) {
            if (in != null) {
                JsonElement mixins = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                        .getAsJsonObject().get("mixins");
                // Each entry is read as a string, while Fabric Loader also accepts an object entry
                // whose config field names the file and whose environment field limits it to one
                // side.
                if (mixins != null) mixins.getAsJsonArray().forEach(config -> configs.add(config.getAsString()));
            }
        }
        // Likewise only the first neoforge.mods.toml is read, where FML reads the metadata of
        // every mod file.
        try (InputStream in = classLoader.getResourceAsStream("META-INF/neoforge.mods.toml")) {
            if (in != null) {
                List<Config> mixins = new TomlParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).get("mixins");
                if (mixins != null) mixins.forEach(config -> configs.add(config.get("config")));
            }
        }
        return configs;
    }

    /** Defines every class that is not shared with the launcher itself, transformed by Mixin. */
    private static final class TransformingClassLoader extends ClassLoader {
        static {
            registerAsParallelCapable();
        }

        TransformingClassLoader(ClassLoader parent) {
            super(parent);
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            for (String prefix : SHARED) {
                if (name.startsWith(prefix)) return super.loadClass(name, resolve);
            }
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded == null) {
                    byte[] bytes;
                    try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                        if (in == null) throw new ClassNotFoundException(name);
                        bytes = in.readAllBytes();
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                    bytes = MixinService.transformer.transformClassBytes(name, name, bytes);
                    loaded = defineClass(name, bytes, 0, bytes.length);
                }
                if (resolve) resolveClass(loaded);
                return loaded;
            }
        }
    }
}
