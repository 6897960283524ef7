/*
 * Carries local chat from a sender to nearby players. onChatMessage lets ChatCosts decide whether
 * the talk channel is open and paid for. sendLocal then picks listeners through ChatCosts.inRange
 * and builds each line from the colours and toggles in ConfigCache. TalkChat's shout reuses
 * sendLocal with its own range, so both channels share this format and distance rule.
 */
package com.ralrorix.localizedchat;

import com.ralrorix.localizedchat.chat.ChatCosts;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommonClass {

    /**
     * Local talk. Returns true when the mod handled the line, so the loader drops the vanilla
     * broadcast; a disabled channel or an unpaid cost is handled too, and nobody hears the line.
     */
    public static boolean onChatMessage(ServerPlayer sender, String message) {
        // The message goes out only when allow accepts, but a refusal still reaches return true,
        // so the vanilla broadcast is dropped either way.
        if (ChatCosts.allow(sender, ConfigCache.talk, "localizedchat.talk.disabled")) {
            sendLocal(sender, message, ConfigCache.talkRange);
        }
        return true;
    }

    /**
     * Sends the line to every player within the range, the sender included: the listener's
     * distance in brackets (rangeNotifier), else the prefix in brackets (usePrefix), then
     * the sender's name in angle braces and the body.
     */
    public static void sendLocal(ServerPlayer sender, String message, int configuredRange) {
        // Worked out once for all listeners. ChatRulesTest shows an operator gets
        // Integer.MAX_VALUE here unless opAsPlayer is set, which lets their line reach every
        // player.
        int range = ChatCosts.effectiveRange(sender, configuredRange);
        for (ServerPlayer listener : sender.level().getServer().getPlayerList().getPlayers()) {
            if (!ChatCosts.inRange(sender, listener, range)) continue;
            String head = "";
            if (ConfigCache.rangeNotifier) {
                // Computed separately for each listener. For example, a sender at (0,64,1000) and
                // a listener at (50,64,0) give 50 + 0 + 1000 = 1050.
                int distance = compareCoordinatesDistance(sender.blockPosition(), listener.blockPosition());
                head = ConfigCache.bracketColor + "[" + ConfigCache.posColor + distance + ConfigCache.bracketColor + "] ";
            } else if (ConfigCache.usePrefix) {
                head = ConfigCache.bracketColor + "[" + ConfigCache.defaultColor + ConfigCache.prefix + ConfigCache.bracketColor + "] ";
            }
            listener.sendSystemMessage(Component.literal(head + ConfigCache.angleBraceColor + "<" + ConfigCache.nameColor
                    + sender.getScoreboardName() + ConfigCache.angleBraceColor + "> " + ConfigCache.bodyColor + message));
        }
    }

    /** Manhattan distance: |dx| + |dy| + |dz|. */
    public static int compareCoordinatesDistance(BlockPos a, BlockPos b) {
        return Math.abs(a.getX() - b.getX()) + Math.abs(a.getY() - b.getY()) + Math.abs(a.getZ() - b.getZ());
    }
}
