// Stand-in for Minecraft's command registry: registers vanilla /me, /msg (with /tell and /w) and
// /list, and runs every command, from players and the console alike.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.server.commands.EmoteCommands;
import net.minecraft.server.commands.MsgCommand;
import net.minecraft.server.level.ServerPlayer;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        EmoteCommands.register(dispatcher);
        MsgCommand.register(dispatcher);
        // Unlike the game's /list, this reply leaves out the player maximum.
        dispatcher.register(literal("list").executes(context -> {
            CommandSourceStack source = context.getSource();
            var players = source.getServer().getPlayerList().getPlayers();
            source.sendSystemMessage(Component.literal("There are " + players.size() + " players online: "
                    + players.stream().map(ServerPlayer::getScoreboardName).collect(Collectors.joining(", "))));
            return players.size();
        }));
    }

    public enum CommandSelection { ALL, DEDICATED, INTEGRATED }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return new RequiredArgumentBuilder<>(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /** Runs a command line as typed, with or without its slash. */
    public void performPrefixedCommand(CommandSourceStack source, String command) {
        command = command.startsWith("/") ? command.substring(1) : command;
        performCommand(dispatcher.parse(command, source), command);
    }

    /**
     * Only syntax errors are caught here, and their raw message is sent back, while the game also
     * catches other exceptions and uses translated replies.
     */
    public void performCommand(ParseResults<CommandSourceStack> parseResults, String command) {
        try {
            dispatcher.execute(parseResults);
        } catch (CommandSyntaxException e) {
            parseResults.getContext().getSource().sendFailure(Component.literal(e.getMessage()));
        }
    }
}
