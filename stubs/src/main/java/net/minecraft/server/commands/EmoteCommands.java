// Stand-in for Minecraft's /me: the emote goes to every player.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.MessageArgument;
import net.minecraft.network.chat.ChatType;

public class EmoteCommands {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("me").then(Commands.argument("action", MessageArgument.message())
                .executes(context -> {
                    CommandSourceStack source = context.getSource();
                    // The broadcast is given source.getPlayer(), where vanilla passes the
                    // CommandSourceStack itself.
                    MessageArgument.resolveChatMessage(context, "action", message -> source.getServer().getPlayerList()
                            .broadcastChatMessage(message, source.getPlayer(), ChatType.bind(ChatType.EMOTE_COMMAND, source)));
                    return 1;
                })));
    }
}
