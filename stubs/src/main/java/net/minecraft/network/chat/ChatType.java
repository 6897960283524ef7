// Stand-in for Minecraft's chat types: each decorates a message with the sender's name (%1$s), the
// content (%2$s) and the target's name (%3$s).
package net.minecraft.network.chat;

import net.minecraft.commands.CommandSourceStack;

public record ChatType(String format) {
    public static final ChatType CHAT = new ChatType("<%1$s> %2$s");
    public static final ChatType EMOTE_COMMAND = new ChatType("* %1$s %2$s");
    public static final ChatType MSG_COMMAND_INCOMING = new ChatType("%1$s whispers to you: %2$s");
    public static final ChatType MSG_COMMAND_OUTGOING = new ChatType("You whisper to %3$s: %2$s");

    public static Bound bind(ChatType chatType, CommandSourceStack source) {
        return new Bound(chatType, source.getDisplayName(), null);
    }

    public record Bound(ChatType chatType, Component name, Component targetName) {
        public Component decorate(Component content) {
            return Component.literal(String.format(chatType.format(), name.getString(), content.getString(),
                    targetName == null ? "" : targetName.getString()));
        }
    }
}
