// Stand-in for Minecraft's chat message (unsigned here).
package net.minecraft.network.chat;

public record PlayerChatMessage(Component decoratedContent) {
}
