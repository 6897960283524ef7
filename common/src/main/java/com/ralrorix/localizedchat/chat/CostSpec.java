/*
 * Parses a cost type string into flags for health, hunger and XP, with amounts clamped to zero or
 * more. parse returns the free shape from none() whenever no flag ends up set.
 */
package com.ralrorix.localizedchat.chat;

import java.util.Locale;

/**
 * Immutable parsed action cost. The type is specified as a separated set of:
 * none/off, hp, hunger, xp, all. HP removes health, hunger decreases the
 * food bar, XP is spent from both the current level and partial progress bar.
 */
public final class CostSpec {
    public final boolean useHp;
    public final boolean useHunger;
    public final boolean useXp;
    public final int hp;
    public final int hunger;
    public final int xp;

    public CostSpec(boolean useHp, boolean useHunger, boolean useXp, int hp, int hunger, int xp) {
        this.useHp = useHp;
        this.useHunger = useHunger;
        this.useXp = useXp;
        this.hp = Math.max(0, hp);
        this.hunger = Math.max(0, hunger);
        this.xp = Math.max(0, xp);
    }

    public static CostSpec none() {
        return new CostSpec(false, false, false, 0, 0, 0);
    }

    public static CostSpec parse(String costType, int hp, int hunger, int xp) {
        // A null type reads as "none", and case and surrounding spaces are ignored.
        String raw = costType == null ? "none" : costType.trim().toLowerCase(Locale.ROOT);
        if (raw.isEmpty() || raw.equals("none") || raw.equals("off") || raw.equals("false") || raw.equals("0")) {
            return none();
        }

        boolean useHp = false;
        boolean useHunger = false;
        boolean useXp = false;

        if (raw.equals("all") || raw.equals("*")) {
            useHp = useHunger = useXp = true;
        } else {
            // Tokens may be joined by commas, plus, pipe, slash, semicolon, ampersand or
            // whitespace, so "HP + xp" sets the HP and XP flags. Unknown tokens are ignored.
            for (String token : raw.split("[,+|/;&\\s]+")) {
                if (token.isEmpty()) continue;
                switch (token) {
                    case "hp", "health", "heart", "hearts" -> useHp = true;
                    case "hunger", "food", "foodlevel" -> useHunger = true;
                    case "xp", "exp", "experience" -> useXp = true;
                    case "all" -> { useHp = true; useHunger = true; useXp = true; }
                    default -> {}
                }
            }
        }

        // A string made only of unknown tokens, such as "mana", ends up free rather than failing.
        if (!useHp && !useHunger && !useXp) return none();
        return new CostSpec(useHp, useHunger, useXp, hp, hunger, xp);
    }

    public boolean isFree() {
        // A cost is free when each resource is either not selected or has no positive amount, so
        // "hp" with hp 0 costs nothing.
        return (!useHp || hp <= 0) && (!useHunger || hunger <= 0) && (!useXp || xp <= 0);
    }
}
