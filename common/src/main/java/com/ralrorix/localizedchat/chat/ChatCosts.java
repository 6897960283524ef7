/*
 * Gates chat actions on a player. allow and allowCommand first refuse disabled channels or
 * commands with a translated message, then hand the cost to tryPay, which checks every selected
 * resource before deducting any. Through isOpExempt, operators skip ranges and costs unless
 * ConfigCache.opAsPlayer is set. effectiveRange and inRange turn a configured distance into a
 * listener test, with Integer.MAX_VALUE meaning unlimited.
 */
package com.ralrorix.localizedchat.chat;

import com.ralrorix.localizedchat.CommonClass;
import com.ralrorix.localizedchat.ConfigCache;
import com.ralrorix.localizedchat.commands.TalkChat;

import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public final class ChatCosts {
    public static final Set<String> BUILTIN_COMMANDS = Set.of("shout", "s", "sh", "me", "tell", "msg", "w");

    private ChatCosts() {
    }

    public static boolean isOpExempt(ServerPlayer player) {
        // Without a player or a server there is nothing to check, so the player is treated as not
        // exempt.
        if (player == null || player.level().getServer() == null) return false;
        if (ConfigCache.opAsPlayer) return false;
        return TalkChat.isPlayerOpped(player.level().getServer(), player);
    }

    public static int effectiveRange(ServerPlayer player, int configured) {
        // A negative configured range, such as the default tell value of -1, becomes unlimited, as
        // does any range for an exempt operator.
        return isOpExempt(player) || configured < 0 ? Integer.MAX_VALUE : configured;
    }

    public static boolean inRange(Entity sender, Entity listener, int range) {
        if (sender == null || listener == null) return false;
        // Negative or unlimited ranges skip the distance check. MAX_VALUE also reaches across
        // dimensions, while a negative range still requires the same level.
        if (range < 0 || range == Integer.MAX_VALUE) {
            return sender.level() == listener.level() || range == Integer.MAX_VALUE;
        }
        if (sender.level() != listener.level()) return false;
        return CommonClass.compareCoordinatesDistance(sender.blockPosition(), listener.blockPosition()) <= range;
    }

    public static boolean allow(ServerPlayer player, ChannelSettings channel, String disabledKey) {
        if (player == null || channel == null) return false;
        if (!channel.enabled) {
            player.sendSystemMessage(Component.translatable(disabledKey));
            return false;
        }
        return tryPay(player, channel.cost);
    }

    public static boolean allowCommand(ServerPlayer player, ExtraCommandRule rule) {
        // A command with no rule is not restricted, so it is allowed without any cost.
        if (player == null || rule == null) return true;
        if (!rule.enabled) {
            player.sendSystemMessage(Component.translatable("localizedchat.command.disabled", rule.command));
            return false;
        }
        return tryPay(player, rule.cost);
    }

    public static boolean tryPay(ServerPlayer player, CostSpec cost) {
        if (player == null) return false;
        if (isOpExempt(player) || cost == null || cost.isFree()) return true;

        // All three checks run before any deduction, so a refusal on one resource never leaves the
        // player partly charged.
        if (cost.useHp && cost.hp > 0 && player.getHealth() < cost.hp) {
            player.sendSystemMessage(Component.translatable("localizedchat.cost.not_enough_hp", cost.hp));
            return false;
        }
        if (cost.useHunger && cost.hunger > 0 && player.getFoodData().getFoodLevel() < cost.hunger) {
            player.sendSystemMessage(Component.translatable("localizedchat.cost.not_enough_hunger", cost.hunger));
            return false;
        }
        if (cost.useXp && cost.xp > 0 && getAvailableXp(player) < cost.xp) {
            player.sendSystemMessage(Component.translatable("localizedchat.cost.not_enough_xp", cost.xp));
            return false;
        }

        if (cost.useHp && cost.hp > 0) {
            // Health is floored at 1, so paying with HP cannot kill: a player at 3 health paying 5
            // is left at 1.
            player.setHealth(Math.max(1.0F, player.getHealth() - cost.hp));
        }
        if (cost.useHunger && cost.hunger > 0) {
            player.getFoodData().setFoodLevel(Math.max(0, player.getFoodData().getFoodLevel() - cost.hunger));
        }
        if (cost.useXp && cost.xp > 0) {
            player.giveExperiencePoints(-cost.xp);
        }
        return true;
    }

    public static void failWithHover(CommandSourceStack source, String messageKey, String hoverKey) {
        MutableComponent component = Component.translatable(messageKey);
        component.setStyle(component.getStyle().withHoverEvent(new HoverEvent.ShowText(Component.translatable(hoverKey))));
        source.sendFailure(component);
    }

    /**
     * Rebuilds the player's total XP from level and progress using the piecewise level formula.
     * For example, level 5 gives 25 + 30 = 55 and level 20 gives 1000 - 810 + 360 = 550. The
     * partial bar then adds progress times the points needed for the next level.
     */
    public static int getAvailableXp(Player player) {
        int level = player.experienceLevel;
        int totalForLevel;
        if (level <= 16) {
            totalForLevel = (level * level) + (6 * level);
        } else if (level <= 31) {
            totalForLevel = (int) Math.floor((2.5D * level * level) - (40.5D * level) + 360.0D);
        } else {
            totalForLevel = (int) Math.floor((4.5D * level * level) - (162.5D * level) + 2220.0D);
        }
        int progressXp = Math.round(player.experienceProgress * player.getXpNeededForNextLevel());
        return Math.max(0, totalForLevel + progressXp);
    }
}
