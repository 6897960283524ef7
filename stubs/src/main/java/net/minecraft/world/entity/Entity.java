// Stand-in for Minecraft's entity: a name, an id, a level and a block position.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class Entity {
    private final String name;
    private final UUID uuid;
    private final Level level;
    private final BlockPos pos;

    public Entity(String name, Level level, BlockPos pos) {
        this.name = name;
        // Minecraft picks random UUIDs; here equal names give equal UUIDs.
        this.uuid = UUID.nameUUIDFromBytes(name.getBytes());
        this.level = level;
        this.pos = pos;
    }

    public Level level() {
        return level;
    }

    public BlockPos blockPosition() {
        return pos;
    }

    public UUID getUUID() {
        return uuid;
    }

    public String getScoreboardName() {
        return name;
    }

    public Component getDisplayName() {
        return Component.literal(name);
    }
}
