// Stand-in for Minecraft's player: health, food and experience. Experience is kept as a level
// and the progress towards the next one, as in the game.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    public int experienceLevel;
    public float experienceProgress;
    private float health = 20.0F;
    private final FoodData foodData = new FoodData();
    private final GameProfile gameProfile;

    public Player(String name, Level level, BlockPos pos) {
        super(name, level, pos);
        this.gameProfile = new GameProfile(getUUID(), name);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        // Clamped to a fixed 20, where Minecraft clamps to the player's max health attribute.
        this.health = Math.max(0.0F, Math.min(20.0F, health));
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    /** Points from one level to the next. */
    public int getXpNeededForNextLevel() {
        return xpNeeded(experienceLevel);
    }

    private static int xpNeeded(int level) {
        if (level >= 30) return 112 + (level - 30) * 9;
        if (level >= 15) return 37 + (level - 15) * 5;
        return 7 + level * 2;
    }

    /** All points held: the whole levels reached and the progress bar. */
    public int getTotalXp() {
        int points = Math.round(experienceProgress * getXpNeededForNextLevel());
        for (int level = 0; level < experienceLevel; level++) points += xpNeeded(level);
        return points;
    }

    /** Adds points, or takes them with a negative amount, moving across level boundaries. */
    public void giveExperiencePoints(int amount) {
        int points = Math.max(0, getTotalXp() + amount);
        int level = 0;
        while (points >= xpNeeded(level)) points -= xpNeeded(level++);
        experienceLevel = level;
        experienceProgress = (float) points / xpNeeded(level);
    }
}
