// Stand-in for Minecraft's server-side player.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.OutgoingChatMessage;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public ServerPlayer(String name, Level level, BlockPos pos) {
        super(name, level, pos);
    }

    public void sendSystemMessage(Component component) {
        level().getServer().print(getScoreboardName(), component);
    }

    public void sendChatMessage(OutgoingChatMessage message, boolean filtered, ChatType.Bound chatType) {
        // The filtered flag is ignored and the decorated text is printed, where Minecraft sends a
        // chat packet.
        sendSystemMessage(chatType.decorate(message.content()));
    }

    /** No text filtering runs here, so no message is ever filtered. */
    public boolean shouldFilterMessageTo(ServerPlayer player) {
        return false;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(level().getServer(), this);
    }
}
