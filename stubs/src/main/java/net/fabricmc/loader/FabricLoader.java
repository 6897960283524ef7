// Stand-in for Fabric Loader: reads fabric.mod.json, runs the main entrypoints, fires Fabric API's
// command and chat events, and opens the modmenu entrypoint's config screen.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.ConfigHolder;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.Commands;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.PlayerChatMessage;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;

public class FabricLoader implements Main.Loader {
    private static FabricLoader instance;
    private Path configDir;
    private JsonObject metadata;

    /**
     * Null until load has run, unlike Fabric Loader, whose instance exists before any mod code
     * runs.
     */
    public static FabricLoader getInstance() {
        return instance;
    }

    public Path getConfigDir() {
        return configDir;
    }

    @Override
    public void load(Path gameDir) throws IOException {
        instance = this;
        configDir = gameDir.resolve("config");
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        try (Reader reader = new InputStreamReader(classLoader.getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            metadata = JsonParser.parseReader(reader).getAsJsonObject();
        }
        Language.load(metadata.get("id").getAsString());
        for (Object entrypoint : entrypoints("main")) ((ModInitializer) entrypoint).onInitialize();
    }

    /**
     * Each entry must be a plain class name with a no-argument constructor; Fabric Loader also
     * accepts object entries with an adapter, and method or field references, which fail here.
     */
    private List<Object> entrypoints(String key) {
        List<Object> result = new ArrayList<>();
        JsonElement names = metadata.getAsJsonObject("entrypoints").get(key);
        if (names == null) return result;
        for (JsonElement name : names.getAsJsonArray()) {
            try {
                result.add(Class.forName(name.getAsString(), true, Thread.currentThread().getContextClassLoader())
                        .getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create entrypoint " + name, e);
            }
        }
        return result;
    }

    @Override
    public void registerCommands(Commands commands) {
        for (CommandRegistrationCallback callback : CommandRegistrationCallback.EVENT.getListeners()) {
            // Always passes a null registry access and the integrated environment, where Fabric
            // API passes the real ones.
            callback.register(commands.getDispatcher(), null, Commands.CommandSelection.INTEGRATED);
        }
    }

    @Override
    public boolean allowChat(ServerPlayer player, String text) {
        PlayerChatMessage message = new PlayerChatMessage(Component.literal(text));
        ChatType.Bound params = ChatType.bind(ChatType.CHAT, player.createCommandSourceStack());
        for (ServerMessageEvents.AllowChatMessage listener : ServerMessageEvents.ALLOW_CHAT_MESSAGE.getListeners()) {
            if (!listener.allowChatMessage(message, player, params)) return false;
        }
        return true;
    }

    @Override
    public void reload() {
        for (ConfigHolder<?> holder : AutoConfig.getConfigHolders()) holder.load();
    }

    @Override
    public Screen openConfigScreen() {
        return ((ModMenuApi) entrypoints("modmenu").get(0)).getModConfigScreenFactory().create(null);
    }
}
