/*
 * Replaces vanilla private messaging with a version that limits delivery by distance and charges
 * the tell channel's cost. The handler registers /msg with players and message arguments, points
 * /tell and /w at it by redirect, and then cancels so vanilla registration is skipped. Each run
 * refreshes the config and checks the toggle. It then splits the targets into reachable and
 * too-far lists, reports each miss, and charges the sender once. Finally it hands the reachable
 * players to sendVanilla, which delivers the message the way vanilla does.
 */
package com.ralrorix.localizedchat.mixin;

import com.ralrorix.localizedchat.ConfigCache;
import com.ralrorix.localizedchat.chat.ChatCosts;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.MessageArgument;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.OutgoingChatMessage;
import net.minecraft.network.chat.PlayerChatMessage;
import net.minecraft.server.commands.MsgCommand;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MsgCommand.class)
public class MsgCommandMixin {

    @Inject(
            method = "register(Lcom/mojang/brigadier/CommandDispatcher;)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void localizedchat$register(CommandDispatcher<CommandSourceStack> dispatcher, CallbackInfo ci) {
        // The returned node is kept so the aliases below can redirect to it and share one argument
        // tree.
        LiteralCommandNode<CommandSourceStack> node = dispatcher.register(
                Commands.literal("msg")
                        .then(Commands.argument("targets", EntityArgument.players())
                                .then(Commands.argument("message", MessageArgument.message()).executes(ctx -> {
                                    ConfigCache.updateCache();
                                    CommandSourceStack source = ctx.getSource();
                                    ServerPlayer sender = source.getPlayer();

                                    // The toggle applies to every source, including the console,
                                    // because it is checked before the null-sender branch.
                                    if (!ConfigCache.tell.enabled) {
                                        ChatCosts.failWithHover(source,
                                                "localizedchat.tell.disabled", "localizedchat.tell.config");
                                        return 0;
                                    }

                                    Collection<ServerPlayer> targets = EntityArgument.getPlayers(ctx, "targets");

                                    // Non-player sources skip range and cost and reach every
                                    // selected target. The result is the target count.
                                    if (sender == null) {
                                        MessageArgument.resolveChatMessage(ctx, "message", message ->
                                                sendVanilla(source, targets, message)
                                        );
                                        return targets.size();
                                    }

                                    int range = ChatCosts.effectiveRange(sender, ConfigCache.tell.distance);
                                    List<ServerPlayer> inRange = new ArrayList<>();
                                    List<ServerPlayer> tooFar = new ArrayList<>();
                                    for (ServerPlayer target : targets) {
                                        // A sender who targets themselves, matched by UUID, is
                                        // always in range, whatever the range value.
                                        if (target.getUUID().equals(sender.getUUID())) {
                                            inRange.add(target);
                                        } else if (ChatCosts.inRange(sender, target, range)) {
                                            inRange.add(target);
                                        } else {
                                            tooFar.add(target);
                                        }
                                    }
                                    // Each too-far target gets its own failure line. The limit
                                    // shown is the configured distance, not the effective range,
                                    // and any negative value prints as unlimited.
                                    for (ServerPlayer missed : tooFar) {
                                        source.sendFailure(Component.translatable(
                                                "localizedchat.tell.too_far",
                                                missed.getDisplayName(),
                                                ConfigCache.tell.distance < 0 ? "unlimited" : String.valueOf(ConfigCache.tell.distance)));
                                    }
                                    // With no reachable target the command returns 0 before
                                    // payment, so the sender is not charged. The generic
                                    // no-targets error appears only when no too-far notice was
                                    // sent.
                                    if (inRange.isEmpty()) {
                                        if (tooFar.isEmpty()) {
                                            source.sendFailure(Component.translatable("localizedchat.tell.no_targets"));
                                        }
                                        return 0;
                                    }

                                    // The cost is charged once per command, not per recipient:
                                    // three reachable targets still cost a single payment.
                                    if (!ChatCosts.tryPay(sender, ConfigCache.tell.cost)) return 0;

                                    MessageArgument.resolveChatMessage(ctx, "message", message ->
                                            sendVanilla(source, inRange, message)
                                    );
                                    // Returns the number of reachable recipients, for example 2
                                    // when one of three selected players was too far.
                                    return inRange.size();
                                }))
                        )
        );
        dispatcher.register(Commands.literal("tell").redirect(node));
        dispatcher.register(Commands.literal("w").redirect(node));
        ci.cancel();
    }

    /**
     * Sends the message to each target with the incoming chat type, then echoes it to a player
     * sender with the outgoing type. A console source gets no echo.
     */
    private static void sendVanilla(CommandSourceStack source, Collection<ServerPlayer> targets, PlayerChatMessage message) {
        ChatType.Bound incoming = ChatType.bind(ChatType.MSG_COMMAND_INCOMING, source);
        ChatType.Bound outgoing = ChatType.bind(ChatType.MSG_COMMAND_OUTGOING, source);
        // One OutgoingChatMessage is created and reused for every recipient and for the echo.
        OutgoingChatMessage outgoingMessage = OutgoingChatMessage.create(message);
        boolean filteredForAll = false;

        for (ServerPlayer target : targets) {
            boolean filtered = source.shouldFilterMessageTo(target);
            // The flag becomes true as soon as filtering applies to any one target, and the
            // sender's echo uses that flag.
            filteredForAll |= filtered;
            target.sendChatMessage(outgoingMessage, filtered, incoming);
        }

        if (source.getPlayer() != null) {
            source.sendChatMessage(outgoingMessage, filteredForAll, outgoing);
        }
    }
}
