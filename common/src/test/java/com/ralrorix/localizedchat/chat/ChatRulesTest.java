/*
 * Unit tests of the cost rules: CostSpec text parsing, the pipe-separated ExtraCommandRule lines
 * and their round trip, and ChatCosts charging players and widening the range of operators. Each
 * test builds players on its own server, whose printed output goes to a buffer so refusal messages
 * can be checked. ConfigCache.opAsPlayer is static and shared by every test, hence the reset after
 * each one.
 */
package com.ralrorix.localizedchat.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralrorix.localizedchat.ConfigCache;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ChatRulesTest {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final MinecraftServer server = new MinecraftServer(new PrintStream(printed, true, StandardCharsets.UTF_8));

    private ServerPlayer player(String name) {
        ServerPlayer player = new ServerPlayer(name, server.overworld, new BlockPos(0, 64, 0));
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    @AfterEach
    void resetOpAsPlayer() {
        // Without this, the operator test's setting would carry into whichever test runs next.
        ConfigCache.opAsPlayer = false;
    }

    @Test
    void costTypesParseToTheResourcesTheyName() {
        // Null, blank, off-like words and unknown names such as "mana" all give a free spec, even
        // with amounts of 4.
        for (String free : new String[] { null, "", " none ", "OFF", "false", "0", "mana" }) {
            assertTrue(CostSpec.parse(free, 4, 4, 4).isFree(), String.valueOf(free));
        }
        // Case and spacing are ignored and "+" works as a separator, so hp and xp are chosen but
        // hunger is not.
        CostSpec mixed = CostSpec.parse("HP + xp", 4, 2, 10);
        assertTrue(mixed.useHp && mixed.useXp && !mixed.useHunger);
        CostSpec all = CostSpec.parse("hunger;all", 0, 0, 0);
        assertTrue(all.useHp && all.useHunger && all.useXp);
        // Every type is selected, yet the spec is free because all three amounts are 0.
        assertTrue(all.isFree());
        // A negative amount is clamped to 0.
        assertEquals(0, CostSpec.parse("hp", -5, 0, 0).hp);
    }

    @Test
    void extraCommandLinesParseAndRoundTrip() {
        // Fields are command|enabled|types|hp|hunger|xp. The slash, case and anything after a
        // space are stripped from the command, "no" disables it, and the unreadable hp "x" becomes
        // 0.
        ExtraCommandRule home = ExtraCommandRule.parseLine(" /Home now|no|hunger, xp|x|2|7");
        assertEquals("home", home.command);
        assertFalse(home.enabled);
        assertTrue(home.cost.useHunger && home.cost.useXp && !home.cost.useHp);
        assertEquals(0, home.cost.hp);
        assertEquals(7, home.cost.xp);
        // With only two fields, "maybe" still counts as enabled, and the missing cost fields leave
        // the rule free.
        ExtraCommandRule shorthand = ExtraCommandRule.parseLine("spawn|maybe");
        assertTrue(shorthand.enabled && shorthand.cost.isFree());
        assertNull(ExtraCommandRule.parseLine("# a comment"));

        // The empty command and the blank line are skipped, and the later rtp line replaces the
        // first under a single key.
        Map<String, ExtraCommandRule> rules = ExtraCommandRule.parseAll(List.of("rtp|true", "|true", "", "rtp|false|hp|4"));
        assertEquals(List.of("rtp"), List.copyOf(rules.keySet()));
        assertFalse(rules.get("rtp").enabled);

        // Writing back keeps the chosen types and collapses all three into "all".
        List<String> lines = ExtraCommandRule.toLines(List.of(home, ExtraCommandRule.parseLine("warp|true|hp,hunger,xp|1|2|3")));
        assertEquals(List.of("home|false|hunger,xp|0|2|7", "warp|true|all|1|2|3"), lines);
        ExtraCommandRule again = ExtraCommandRule.parseLine(lines.get(0));
        assertEquals(home.enabled, again.enabled);
        assertTrue(again.cost.useHunger && again.cost.useXp && again.cost.xp == 7);
    }

    @Test
    void costsArePaidWhollyOrNotAtAll() {
        ServerPlayer alice = player("Alice");
        alice.getFoodData().setFoodLevel(1);
        // Food 1 cannot cover hunger 3, so nothing is charged: health stays 20 even though the 2
        // hp alone was affordable.
        assertFalse(ChatCosts.tryPay(alice, CostSpec.parse("hp,hunger", 2, 3, 0)));
        assertEquals(20.0F, alice.getHealth());
        assertEquals(1, alice.getFoodData().getFoodLevel());
        assertTrue(printed.toString(StandardCharsets.UTF_8).contains("localizedchat.cost.not_enough_hunger"));

        alice.setHealth(4);
        // Exact amounts pass. Health 4 minus 4 leaves 1.0, not 0, while food 1 minus 1 reaches 0.
        assertTrue(ChatCosts.tryPay(alice, CostSpec.parse("hp,hunger", 4, 1, 0)));
        assertEquals(1.0F, alice.getHealth());
        assertEquals(0, alice.getFoodData().getFoodLevel());
    }

    @Test
    void xpIsCountedAndSpentAcrossLevels() {
        ServerPlayer alice = player("Alice");
        for (int points : new int[] { 352, 1395, 1628, 2000 }) {
            alice.giveExperiencePoints(points - alice.getTotalXp());
            assertEquals(points, ChatCosts.getAvailableXp(alice), "level " + alice.experienceLevel);
        }
        alice.giveExperiencePoints(20 - alice.getTotalXp());
        // With 20 points, 21 is refused and 15 is taken. The 5 points left are too few for level
        // 1, so the level falls to 0.
        assertFalse(ChatCosts.tryPay(alice, CostSpec.parse("xp", 0, 0, 21)));
        assertTrue(ChatCosts.tryPay(alice, CostSpec.parse("xp", 0, 0, 15)));
        assertEquals(0, alice.experienceLevel);
        assertEquals(5, ChatCosts.getAvailableXp(alice));
    }

    @Test
    void operatorsAreExemptUnlessOpAsPlayer() {
        ServerPlayer op = player("Op");
        server.getPlayerList().op(op.getGameProfile());
        op.getFoodData().setFoodLevel(0);
        // An operator with no food still pays a hunger cost of 5, and a range of 100 widens to
        // unlimited.
        assertTrue(ChatCosts.tryPay(op, CostSpec.parse("hunger", 0, 5, 0)));
        assertEquals(Integer.MAX_VALUE, ChatCosts.effectiveRange(op, 100));

        ConfigCache.opAsPlayer = true;
        // With opAsPlayer set, the same operator is charged like anyone else and keeps the
        // configured range.
        assertFalse(ChatCosts.tryPay(op, CostSpec.parse("hunger", 0, 5, 0)));
        assertEquals(100, ChatCosts.effectiveRange(op, 100));
    }
}
