// Stand-in for the game's server console: starts the server with the loader whose mod metadata is
// on the class path, then reads the console's lines (see README.md, "The console").
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.FabricLoader;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.PlayerChatMessage;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModLoader;

public final class Main {
    private Main() {
    }

    /** What the server asks of the mod loader. */
    public interface Loader {
        void load(Path gameDir) throws IOException;

        void registerCommands(Commands commands);

        /** False stops the vanilla broadcast of the chat line. */
        boolean allowChat(ServerPlayer player, String text);

        void reload() throws IOException;

        Screen openConfigScreen();
    }

    public static void run(Path gameDir, BufferedReader in, PrintStream out) throws IOException {
        boolean fabric = Thread.currentThread().getContextClassLoader().getResource("fabric.mod.json") != null;
        Loader loader = fabric ? new FabricLoader() : new ModLoader();
        MinecraftServer server = new MinecraftServer(out);
        loader.load(gameDir);
        server.setCommands(new Commands());
        loader.registerCommands(server.getCommands());
        out.println("Server started on " + (fabric ? "Fabric" : "NeoForge"));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            String[] words = line.split("\\s+");
            if (line.isEmpty() || line.startsWith("#")) continue;
            // Ends the loop directly, without the saving and shutdown that the game's stop command
            // performs.
            if (line.equals("stop")) break;
            // Only lines that start with a slash run as console commands here, while the game's
            // console also runs commands typed without the slash.
            if (line.startsWith("/")) {
                server.getCommands().performPrefixedCommand(new CommandSourceStack(server, null), line);
            } else if (words[0].equals("join") && words.length >= 5) {
                join(server, words);
            } else if (words[0].equals("stats") && words.length == 2) {
                ServerPlayer p = player(server, words[1], out);
                if (p != null) out.println(p.getScoreboardName() + ": health " + p.getHealth() + ", food "
                        + p.getFoodData().getFoodLevel() + ", xp level " + p.experienceLevel + ", xp points " + p.getTotalXp());
            } else if (line.equals("reload")) {
                loader.reload();
            } else if (line.equals("config")) {
                Screen screen = loader.openConfigScreen();
                out.println("== " + screen.getTitle().getString() + " ==");
                screen.getLines().forEach(out::println);
            } else if (words[0].endsWith(":") && line.length() > words[0].length()) {
                ServerPlayer player = player(server, words[0].substring(0, words[0].length() - 1), out);
                String text = line.substring(words[0].length()).trim();
                if (player == null) continue;
                if (text.startsWith("/")) {
                    server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), text);
                } else if (loader.allowChat(player, text)) {
                    server.getPlayerList().broadcastChatMessage(new PlayerChatMessage(Component.literal(text)), player,
                            ChatType.bind(ChatType.CHAT, player.createCommandSourceStack()));
                }
            } else {
                out.println("Unknown console line: " + line);
            }
        }
    }

    private static void join(MinecraftServer server, String[] words) {
        ServerPlayer player = new ServerPlayer(words[1],
                List.of(words).contains("in=the_nether") ? server.nether : server.overworld,
                new BlockPos(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4])));
        for (int i = 5; i < words.length; i++) {
            String[] option = words[i].split("=", 2);
            switch (option[0]) {
                case "op" -> server.getPlayerList().op(player.getGameProfile());
                case "health" -> player.setHealth(Float.parseFloat(option[1]));
                case "food" -> player.getFoodData().setFoodLevel(Integer.parseInt(option[1]));
                case "xp" -> player.giveExperiencePoints(Integer.parseInt(option[1]));
                default -> { }
            }
        }
        server.getPlayerList().placeNewPlayer(player);
    }

    private static ServerPlayer player(MinecraftServer server, String name, PrintStream out) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) out.println("No player named " + name);
        return player;
    }
}
