/*
 * Exposes PlayerList's broadcastChatMessage through a Mixin invoker. Code can cast a PlayerList to
 * this interface to broadcast chat to a filtered set of players.
 */
package com.ralrorix.localizedchat.mixin;

import java.util.function.Predicate;

import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.PlayerChatMessage;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(PlayerList.class)
public interface PlayerListAccessor {

    /**
     * Only the players that recipientFilter accepts receive the chat.
     */
    @Invoker("broadcastChatMessage")
    void localizedchat$broadcastChatMessage(
            PlayerChatMessage message,
            Predicate<ServerPlayer> recipientFilter,
            @Nullable ServerPlayer sender,
            ChatType.Bound chatType);
}
