// Stand-in for Minecraft's message argument: the rest of the command line.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.PlayerChatMessage;

public final class MessageArgument {
    private MessageArgument() {
    }

    public static ArgumentType<String> message() {
        // Selectors such as @a inside the text stay as typed here, where the game can replace them
        // with names.
        return StringReader::getRemaining;
    }

    public static Component getMessage(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return Component.literal(context.getArgument(name, String.class));
    }

    public static void resolveChatMessage(CommandContext<CommandSourceStack> context, String name,
                                          Consumer<PlayerChatMessage> callback) throws CommandSyntaxException {
        callback.accept(new PlayerChatMessage(getMessage(context, name)));
    }
}
