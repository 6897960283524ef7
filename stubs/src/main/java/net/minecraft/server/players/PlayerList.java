// Stand-in for Minecraft's player list: the online players and the operators.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.OutgoingChatMessage;
import net.minecraft.network.chat.PlayerChatMessage;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayerByName(String name) {
        // Names must match exactly here; Minecraft ignores case.
        return players.stream().filter(p -> p.getScoreboardName().equals(name)).findFirst().orElse(null);
    }

    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
    }

    public void op(GameProfile profile) {
        ops.add(profile.getId());
    }

    public boolean isOp(GameProfile profile) {
        return ops.contains(profile.getId());
    }

    public void broadcastChatMessage(PlayerChatMessage message, ServerPlayer sender, ChatType.Bound chatType) {
        broadcastChatMessage(message, player -> true, sender, chatType);
    }

    /** Sends the message to the players that the predicate accepts. */
    private void broadcastChatMessage(PlayerChatMessage message, Predicate<ServerPlayer> recipientFilter,
                                      ServerPlayer sender, ChatType.Bound chatType) {
        OutgoingChatMessage outgoing = OutgoingChatMessage.create(message);
        for (ServerPlayer player : players) {
            // The sender is unused and nothing is filtered; Minecraft also logs the message and
            // checks shouldFilterMessageTo.
            if (recipientFilter.test(player)) player.sendChatMessage(outgoing, false, chatType);
        }
    }
}
