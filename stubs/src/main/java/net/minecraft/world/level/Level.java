// Stand-in for Minecraft's level (a dimension) of a server.
package net.minecraft.world.level;

import net.minecraft.server.MinecraftServer;

public class Level {
    private final String name;
    private final MinecraftServer server;

    public Level(String name, MinecraftServer server) {
        this.name = name;
        this.server = server;
    }

    public String getName() {
        return name;
    }

    public MinecraftServer getServer() {
        return server;
    }
}
