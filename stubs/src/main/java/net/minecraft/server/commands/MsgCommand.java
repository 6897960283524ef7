// Stand-in for Minecraft's /msg, /tell and /w: the message goes to every target.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.MessageArgument;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.OutgoingChatMessage;
import net.minecraft.server.level.ServerPlayer;

public class MsgCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralCommandNode<CommandSourceStack> node = dispatcher.register(Commands.literal("msg")
                .then(Commands.argument("targets", EntityArgument.players())
                        .then(Commands.argument("message", MessageArgument.message()).executes(context -> {
                            Collection<ServerPlayer> targets = EntityArgument.getPlayers(context, "targets");
                            ChatType.Bound incoming = ChatType.bind(ChatType.MSG_COMMAND_INCOMING, context.getSource());
                            // Each target gets only the incoming form; unlike Minecraft, the
                            // sender gets no outgoing copy per target and filtering is never
                            // applied.
                            MessageArgument.resolveChatMessage(context, "message", message -> targets.forEach(target ->
                                    target.sendChatMessage(OutgoingChatMessage.create(message), false, incoming)));
                            return targets.size();
                        }))));
        dispatcher.register(Commands.literal("tell").redirect(node));
        dispatcher.register(Commands.literal("w").redirect(node));
    }
}
