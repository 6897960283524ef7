/*
 * Replaces the vanilla /me registration with an emote that uses the whisper channel settings and
 * reaches only nearby players. The injected handler registers its own /me node and then cancels,
 * so vanilla never registers its version. Each run refreshes the config and rejects non-player or
 * disabled use. It then charges the cost and broadcasts only to players within the effective
 * range, through the PlayerList invoker.
 */
package com.ralrorix.localizedchat.mixin;

import com.ralrorix.localizedchat.ConfigCache;
import com.ralrorix.localizedchat.chat.ChatCosts;
import com.mojang.brigadier.CommandDispatcher;

import java.util.function.Predicate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.MessageArgument;
import net.minecraft.network.chat.ChatType;
import net.minecraft.server.commands.EmoteCommands;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EmoteCommands.class)
public class EmoteCommandMixin {

    @Inject(
            method = "register(Lcom/mojang/brigadier/CommandDispatcher;)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void localizedchat$register(CommandDispatcher<CommandSourceStack> dispatcher, CallbackInfo ci) {
        // Together with ci.cancel below, this makes this node the only /me definition in the
        // dispatcher.
        dispatcher.register(
                Commands.literal("me")
                        .then(Commands.argument("action", MessageArgument.message()).executes(context -> {
                            ConfigCache.updateCache();
                            CommandSourceStack sourceStack = context.getSource();
                            ServerPlayer commandUser = sourceStack.getPlayer();
                            // Console and command-block sources have no player, so they get result
                            // 0 and broadcast nothing.
                            if (commandUser == null) return 0;
                            if (!ConfigCache.whisper.enabled) {
                                ChatCosts.failWithHover(sourceStack,
                                        "localizedchat.whisper.disabled", "localizedchat.whisper.config");
                                return 0;
                            }
                            // Payment comes before the message is resolved, so a failed payment
                            // returns 0 and nothing is sent.
                            if (!ChatCosts.tryPay(commandUser, ConfigCache.whisper.cost)) return 0;

                            // The predicate captures this single value, so every recipient is
                            // tested against the same range.
                            int range = ChatCosts.effectiveRange(commandUser, ConfigCache.whisper.distance);
                            PlayerList playerlist = sourceStack.getServer().getPlayerList();
                            // The broadcast is built inside the callback because
                            // resolveChatMessage hands over the signed message through it rather
                            // than returning it.
                            MessageArgument.resolveChatMessage(context, "action", message -> {
                                Predicate<ServerPlayer> distancePredicate = player ->
                                        !player.shouldFilterMessageTo(player)
                                                && ChatCosts.inRange(commandUser, player, range);
                                ((PlayerListAccessor) playerlist).localizedchat$broadcastChatMessage(
                                        message,
                                        distancePredicate,
                                        commandUser,
                                        ChatType.bind(ChatType.EMOTE_COMMAND, sourceStack));
                            });
                            // Returns 1 once payment succeeds, however many players end up
                            // receiving the emote.
                            return 1;
                        }))
        );
        ci.cancel();
    }
}
