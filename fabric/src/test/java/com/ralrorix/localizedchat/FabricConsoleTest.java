/*
 * End-to-end scripts run through Launcher.run on the Fabric build, in a temporary game directory.
 * Lines such as "join Name x y z [options]", "Name: text", "stats Name", "reload", "config" or a
 * bare console command drive the server. Every printed line is checked, with lines delivered to a
 * player prefixed by that player's name in brackets. Configuration is the TOML file under config,
 * written before a run or swapped in at a reload line.
 */
package com.ralrorix.localizedchat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.launch.Launcher;

/** Console scripts run on the stand-in server with Fabric, through the real mixins. */
class FabricConsoleTest {
    @TempDir
    Path gameDir;

    private Path configFile() {
        return gameDir.resolve("config/localizedchat.toml");
    }

    private void writeConfig(String toml) {
        try {
            // The temporary directory starts empty, so the config folder has to be made first.
            Files.createDirectories(configFile().getParent());
            Files.writeString(configFile(), toml);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the lines; the config file is set to editedConfig just before a "reload" line. */
    private List<String> run(String editedConfig, String... lines) throws Exception {
        // The callback runs only at a reload line, so a null editedConfig is passed only by
        // scripts without one.
        List<String> printed = Launcher.run(gameDir, () -> writeConfig(editedConfig), lines);
        // The first line is the start banner; it is dropped so assertions see only the script's
        // output.
        assertEquals("Server started on Fabric", printed.get(0));
        return printed.subList(1, printed.size());
    }

    @Test
    void talkReachesPlayersInRangeAndOperatorsReachAll() throws Exception {
        // Under the default talk range, Bob at 50 blocks hears Alice and Carol at 500 does not.
        // Dave, at the same coordinates in the nether, hears nothing from Alice. Olga is an
        // operator, so her line reaches everyone, Dave included, with distances taken from block
        // coordinates alone, e.g. Bob: 50 + 1000 = 1050.
        List<String> printed = run(null, "join Alice 0 64 0", "join Bob 50 64 0", "join Carol 500 64 0",
                "join Dave 0 64 0 in=the_nether", "join Olga 0 64 1000 op", "Alice: hello", "Olga: hear me", "Bob: /list");
        assertEquals(List.of(
                "[Alice] §6[§e0§6] §7<§fAlice§7> §fhello",
                "[Bob] §6[§e50§6] §7<§fAlice§7> §fhello",
                "[Alice] §6[§e1000§6] §7<§fOlga§7> §fhear me",
                "[Bob] §6[§e1050§6] §7<§fOlga§7> §fhear me",
                "[Carol] §6[§e1500§6] §7<§fOlga§7> §fhear me",
                "[Dave] §6[§e1000§6] §7<§fOlga§7> §fhear me",
                "[Olga] §6[§e0§6] §7<§fOlga§7> §fhear me",
                "[Bob] There are 5 players online: Alice, Bob, Carol, Dave, Olga"), printed);
        // Starting with no file writes the defaults, including this shout section.
        String written = Files.readString(configFile());
        assertTrue(written.contains("[shout]\nenable = true\ndistance = 400\ncost_type = \"hunger\""), written);
    }

    @Test
    void shoutReachesItsRangeAndCostsFood() throws Exception {
        // Shout reaches Bob at 300 but not Carol at 500, and costs 1 food: Alice ends at 19, while
        // Hungry at 0 is refused. Hungry hears Bob at 300 + 10 = 310.
        List<String> printed = run(null, "join Alice 0 64 0", "join Bob 300 64 0", "join Carol 0 64 500",
                "join Hungry 0 64 10 food=0", "Alice: /shout hey", "Bob: /sh yo", "Hungry: /s help", "stats Alice", "stats Hungry");
        assertEquals(List.of(
                "[Alice] §6[§e0§6] §7<§fAlice§7> §fhey",
                "[Bob] §6[§e300§6] §7<§fAlice§7> §fhey",
                "[Hungry] §6[§e10§6] §7<§fAlice§7> §fhey",
                "[Alice] §6[§e300§6] §7<§fBob§7> §fyo",
                "[Bob] §6[§e0§6] §7<§fBob§7> §fyo",
                "[Hungry] §6[§e310§6] §7<§fBob§7> §fyo",
                "[Hungry] You need 1 food points to do that.",
                "Alice: health 20.0, food 19, xp level 0, xp points 0",
                "Hungry: health 20.0, food 0, xp level 0, xp points 0"), printed);
    }

    @Test
    void meReachesTheWhisperRangeOnly() throws Exception {
        // Bob at exactly 100 blocks hears /me and Carol at 101 does not, so the whisper range
        // includes its edge.
        assertEquals(List.of("[Alice] * Alice waves", "[Bob] * Alice waves"),
                run(null, "join Alice 0 64 0", "join Bob 0 64 100", "join Carol 0 64 101", "Alice: /me waves"));
    }

    @Test
    void msgKeepsToTheTellRangeAndChargesOnce() throws Exception {
        // Alice starts with 12 points and ends with 7. So the 5-point cost is charged once for
        // /msg @a, though two players receive it, and not at all for the refused /tell. The
        // console's /w reaches Carol at 500 blocks.
        writeConfig("[tell]\ndistance = 100\ncost_type = \"xp\"\ncost_xp = 5\n");
        List<String> printed = run(null, "join Alice 0 64 0 xp=12", "join Bob 50 64 0", "join Carol 500 64 0",
                "Alice: /msg @a hi", "Alice: /tell Carol psst", "stats Alice", "/w Carol from the console");
        assertEquals(List.of(
                "[Alice] Carol is too far away (range: 100 blocks).",
                "[Alice] Alice whispers to you: hi",
                "[Bob] Alice whispers to you: hi",
                "[Alice] You whisper to : hi",
                "[Alice] Carol is too far away (range: 100 blocks).",
                "Alice: health 20.0, food 20, xp level 1, xp points 7",
                "[Carol] Server whispers to you: from the console"), printed);
    }

    @Test
    void extraCommandsAreRefusedOrCharged() throws Exception {
        writeConfig("[[extra_commands]]\ncommand = \"list\"\nenable = false\n"
                + "[[extra_commands]]\ncommand = \"me\"\nenable = false\n");
        // A disabled extra command is refused for players only; the console still runs /list. The
        // "me" entry does not stop /me.
        assertEquals(List.of("[Alice] /list is disabled on this server.", "[Alice] * Alice waves",
                        "[Server] There are 1 players online: Alice"),
                run(null, "join Alice 0 64 0", "Alice: /list", "Alice: /me waves", "/list"));

        writeConfig("[[extra_commands]]\ncommand = \"list\"\ncost_type = \"xp\"\ncost_xp = 10\n");
        // Poor, with 9 points, cannot pay 10. Rich pays from 18 and keeps 8.
        assertEquals(List.of("[Poor] You need 10 experience points to do that.",
                        "[Rich] There are 2 players online: Poor, Rich", "Rich: health 20.0, food 20, xp level 1, xp points 8"),
                run(null, "join Poor 0 64 0 xp=9", "join Rich 0 64 0 xp=18", "Poor: /list", "Rich: /list", "stats Rich"));
    }

    @Test
    void disabledTalkAndMeTellTheSenderOnly() throws Exception {
        writeConfig("[talk]\nenable = false\n[whisper]\nenable = false\n");
        // Bob, one block away, receives nothing; only the sender is told the channel is off.
        assertEquals(List.of("[Alice] Talking is disabled on this server.",
                        "[Alice] /me is disabled on this server. (The server owner can enable it in the whisper "
                                + "section of the Localized Chat config.)"),
                run(null, "join Alice 0 64 0", "join Bob 1 64 0", "Alice: hello", "Alice: /me waves"));
    }

    @Test
    void reloadAppliesTheEditedFile() throws Exception {
        // The edited file takes effect only at reload. "one" reaches Bob at 50 blocks, "two" under
        // the new 10-block range does not, and /list is then refused.
        List<String> printed = run("[talk]\ndistance = 10\n[[extra_commands]]\ncommand = \"list\"\nenable = false\n",
                "join Alice 0 64 0", "join Bob 50 64 0", "Alice: one", "reload", "Alice: two", "Alice: /list");
        assertEquals(List.of(
                "[Alice] §6[§e0§6] §7<§fAlice§7> §fone",
                "[Bob] §6[§e50§6] §7<§fAlice§7> §fone",
                "[Alice] §6[§e0§6] §7<§fAlice§7> §ftwo",
                "[Alice] /list is disabled on this server."), printed);
    }

    @Test
    void configScreenShowsTheCurrentValues() throws Exception {
        writeConfig("[talk]\ndistance = 10\n");
        List<String> printed = run(null, "config");
        // The screen prints a header, then section.key = value lines that mix the file's
        // talk.distance with defaults.
        assertEquals("== localizedchat ==", printed.get(0));
        assertTrue(printed.containsAll(List.of("talk.distance = 10", "shout.distance = 400", "extra_commands = []",
                "restrictions.opAsPlayer = false", "color_codes.bracketColor = §6")), printed.toString());
    }
}
