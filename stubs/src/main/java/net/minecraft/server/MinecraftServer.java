// Stand-in for Minecraft's server: two levels, the player list and the commands. Every message a
// receiver gets is printed as "[NAME] TEXT", with its hover text in parentheses.
package net.minecraft.server;

import java.io.PrintStream;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final PrintStream out;
    private final PlayerList playerList = new PlayerList();
    public final Level overworld = new Level("overworld", this);
    public final Level nether = new Level("the_nether", this);
    private Commands commands;

    public MinecraftServer(PrintStream out) {
        this.out = out;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public void setCommands(Commands commands) {
        this.commands = commands;
    }

    public void print(String receiver, Component component) {
        String hover = component.getStyle().getHoverEvent() instanceof HoverEvent.ShowText text
                ? " (" + text.value().getString() + ")" : "";
        out.println("[" + receiver + "] " + component.getString() + hover);
    }
}
