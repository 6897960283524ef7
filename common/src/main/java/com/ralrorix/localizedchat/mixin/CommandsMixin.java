/*
 * Intercepts each command at the start of execution and blocks it when it comes from a player and
 * its root name matches an extra-command rule that the player fails. Console and other non-player
 * sources always pass through.
 */
package com.ralrorix.localizedchat.mixin;

import com.ralrorix.localizedchat.ConfigCache;
import com.ralrorix.localizedchat.chat.ChatCosts;
import com.ralrorix.localizedchat.chat.ExtraCommandRule;
import com.mojang.brigadier.ParseResults;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Commands.class)
public class CommandsMixin {

    @Inject(method = "performCommand(Lcom/mojang/brigadier/ParseResults;Ljava/lang/String;)V", at = @At("HEAD"), cancellable = true
    )
    private void localizedchat$gateExtraCommands(ParseResults<CommandSourceStack> parseResults, String command, CallbackInfo ci) {
        if (command == null || command.isBlank()) return;
        CommandSourceStack source = parseResults.getContext().getSource();
        ServerPlayer player = source.getPlayer();
        if (player == null) return;
        // Only the first word of the command is matched. An empty root or a built-in chat command
        // skips the rule lookup, so those commands are left to their channel settings.
        String root = ExtraCommandRule.normalizeName(command);
        if (root.isEmpty() || ChatCosts.BUILTIN_COMMANDS.contains(root)) {
            return;
        }

        // The cache is refreshed first so config edits apply to the next command. A null rule
        // means the command is not configured and runs normally.
        ConfigCache.updateCache();
        ExtraCommandRule rule = ConfigCache.extraCommand(root);
        if (rule == null) {
            return;
        }
        // Cancelling at HEAD means the vanilla command body never runs when allowCommand returns
        // false.
        if (!ChatCosts.allowCommand(player, rule)) {
            ci.cancel();
        }
    }
}
