// Stand-in for Minecraft's outgoing chat message.
package net.minecraft.network.chat;

public record OutgoingChatMessage(Component content) {
    public static OutgoingChatMessage create(PlayerChatMessage message) {
        return new OutgoingChatMessage(message.decoratedContent());
    }
}
