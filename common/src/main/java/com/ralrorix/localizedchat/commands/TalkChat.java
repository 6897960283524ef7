/*
 * Registers shout as a command. Each run refreshes the cached config and turns away sources that
 * are not players, as well as a disabled channel. It then charges the shout cost and passes the
 * parsed text to CommonClass.sendLocal with the shout range. Two short literals redirect into the
 * same node.
 */
package com.ralrorix.localizedchat.commands;

import com.ralrorix.localizedchat.CommonClass;
import com.ralrorix.localizedchat.ConfigCache;
import com.ralrorix.localizedchat.chat.ChatCosts;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.LiteralCommandNode;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.MessageArgument;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class TalkChat {

    /**
     * Registers /shout, with /s and /sh redirecting to it: talk on the shout channel.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralCommandNode<CommandSourceStack> node = dispatcher.register(
                Commands.literal("shout")
                        .then(Commands.argument("message", MessageArgument.message()).executes(context -> {
                            // Runs on every shout, before any ConfigCache field is read, so the
                            // checks below see what updateCache has just loaded.
                            ConfigCache.updateCache();
                            CommandSourceStack source = context.getSource();
                            ServerPlayer player = source.getPlayer();
                            // Console and command block sources have no player, so they get 0 with
                            // no message.
                            if (player == null) return 0;
                            if (ConfigCache.shoutDisabled) {
                                ChatCosts.failWithHover(source,
                                        "localizedchat.shout.disabled", "localizedchat.shout.config");
                                return 0;
                            }
                            // When tryPay refuses, nothing has been taken and the player has
                            // already been told the shortfall (e.g. "You need 1 food points to do
                            // that."), so a bare 0 is enough.
                            if (!ChatCosts.tryPay(player, ConfigCache.shout.cost)) return 0;
                            CommonClass.sendLocal(player, MessageArgument.getMessage(context, "message").getString(),
                                    ConfigCache.shoutTalkRange);
                            return 1;
                        }))
        );
        // A redirect hands the rest of the line to the shout node's children, so "/s hey" reads
        // "hey" as the message argument.
        dispatcher.register(Commands.literal("s").redirect(node));
        dispatcher.register(Commands.literal("sh").redirect(node));
    }

    public static boolean isPlayerOpped(MinecraftServer server, ServerPlayer player) {
        return server.getPlayerList().isOp(player.getGameProfile());
    }
}
