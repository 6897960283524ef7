/*
 * Turns config lines of the form command|enabled|costType|hp|hunger|xp into rules keyed by
 * normalized command name, and writes rules back in the same form. parseLine fills missing fields
 * with defaults. parseAll collects the results in a LinkedHashMap and logs any lines it must drop.
 * toLines and describeType produce text that parseLine can read back.
 */
package com.ralrorix.localizedchat.chat;

import com.ralrorix.localizedchat.Constants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ExtraCommandRule {
    public final String command;
    public final boolean enabled;
    public final CostSpec cost;

    public ExtraCommandRule(String command, boolean enabled, CostSpec cost) {
        this.command = normalizeName(command);
        this.enabled = enabled;
        this.cost = cost == null ? CostSpec.none() : cost;
    }

    public static String normalizeName(String command) {
        // Strips case, one leading slash and any arguments, so " /Home set" becomes "home".
        if (command == null) return "";
        String name = command.trim().toLowerCase(Locale.ROOT);
        if (name.startsWith("/")) name = name.substring(1);
        int space = name.indexOf(' ');
        if (space >= 0) name = name.substring(0, space);
        return name;
    }

    public static ExtraCommandRule parseLine(String line) {
        if (line == null) return null;
        String trimmed = line.trim();
        // Blank lines and lines starting with # are treated as comments and yield null, so
        // parseAll gives no warning for them.
        if (trimmed.isEmpty() || trimmed.startsWith("#")) return null;

        String[] parts = trimmed.split("\\|");
        String command = parts.length > 0 ? parts[0].trim() : "";
        if (command.isEmpty()) return null;

        boolean enabled = true;
        if (parts.length >= 2 && !parts[1].isBlank()) {
            // An unrecognized word such as "maybe" falls back to enabled.
            enabled = parseBoolean(parts[1].trim(), true);
        }

        String costType = parts.length >= 3 ? parts[2].trim() : "none";
        int hp = parts.length >= 4 ? parseInt(parts[3], 0) : 0;
        int hunger = parts.length >= 5 ? parseInt(parts[4], 0) : 0;
        int xp = parts.length >= 6 ? parseInt(parts[5], 0) : 0;

        // For example, "/warp|no|xp|0|0|30" gives command "warp", disabled, with a cost of 30 XP.
        // A non-numeric amount reads as 0.
        return new ExtraCommandRule(command, enabled, CostSpec.parse(costType, hp, hunger, xp));
    }

    public static Map<String, ExtraCommandRule> parseAll(List<String> lines) {
        Map<String, ExtraCommandRule> map = new LinkedHashMap<>();
        if (lines == null) return map;

        for (String line : lines) {
            ExtraCommandRule rule = parseLine(line);
            // A line like "/" passes parseLine but normalizes to an empty name, so it is rejected
            // here as well.
            if (rule == null || rule.command.isEmpty()) {
                if (line != null && !line.isBlank() && !line.trim().startsWith("#")) {
                    Constants.LOGGER.warn("Ignoring malformed extra_commands entry: {}", line);
                }
                continue;
            }
            // A later line for the same name replaces the earlier rule, which keeps its original
            // position in the map.
            map.put(rule.command, rule);
        }
        return map;
    }

    public static List<String> toLines(List<ExtraCommandRule> rules) {
        List<String> lines = new ArrayList<>();
        if (rules == null) return lines;
        for (ExtraCommandRule rule : rules) {
            if (rule == null || rule.command.isEmpty()) continue;
            lines.add(rule.command + "|" + rule.enabled + "|" + describeType(rule.cost)
                    + "|" + rule.cost.hp + "|" + rule.cost.hunger + "|" + rule.cost.xp);
        }
        return lines;
    }

    public static String describeType(CostSpec cost) {
        // Returns "none" when no resource is selected, whatever the amounts. The comma-joined form
        // is accepted by CostSpec.parse because comma is one of its separators.
        if (cost == null || cost.isFree() && !cost.useHp && !cost.useHunger && !cost.useXp) return "none";
        if (cost.useHp && cost.useHunger && cost.useXp) return "all";
        List<String> parts = new ArrayList<>();
        if (cost.useHp) parts.add("hp");
        if (cost.useHunger) parts.add("hunger");
        if (cost.useXp) parts.add("xp");
        if (parts.isEmpty()) return "none";
        return String.join(",", parts);
    }

    private static boolean parseBoolean(String raw, boolean fallback) {
        String value = raw.toLowerCase(Locale.ROOT);
        if (value.equals("true") || value.equals("yes") || value.equals("on") || value.equals("1")) return true;
        if (value.equals("false") || value.equals("no") || value.equals("off") || value.equals("0")) return false;
        return fallback;
    }

    private static int parseInt(String raw, int fallback) {
        try {
            return Integer.parseInt(raw.trim());
        } catch (Exception ignored) {
            return fallback;
        }
    }
}
