// Stand-in for Minecraft's command source: a player, or the server console when player is null.
package net.minecraft.commands;

import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.OutgoingChatMessage;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public Component getDisplayName() {
        return player != null ? player.getDisplayName() : Component.literal("Server");
    }

    public void sendSystemMessage(Component component) {
        if (player != null) {
            player.sendSystemMessage(component);
        } else {
            server.print("Server", component);
        }
    }

    /**
     * Sent as a plain system message here, while the game shows failures in red.
     */
    public void sendFailure(Component component) {
        sendSystemMessage(component);
    }

    /**
     * The filtered flag is ignored here.
     */
    public void sendChatMessage(OutgoingChatMessage message, boolean filtered, ChatType.Bound chatType) {
        sendSystemMessage(chatType.decorate(message.content()));
    }

    /** No text filtering runs here, so no message is ever filtered. */
    public boolean shouldFilterMessageTo(ServerPlayer target) {
        return false;
    }
}
