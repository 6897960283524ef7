/*
 * The same scripted runs on the NeoForge build. Its config lives in localizedchat-common.toml,
 * with flat keys such as talk_distance, written at start with a comment above each key. Edits
 * replace the values on existing lines rather than writing the whole file, so a run must have
 * created the file first.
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

/** Console scripts run on the stand-in server with NeoForge, through its events and the real mixins. */
class NeoForgeConsoleTest {
    @TempDir
    Path gameDir;

    private Path configFile() {
        return gameDir.resolve("config/localizedchat-common.toml");
    }

    /** Replaces each "key = old" line of the file with "key = new", given as pairs. */
    private void editConfig(String... keysAndValues) {
        try {
            // Reads the file the mod wrote, so this throws when no run has created it yet.
            String toml = Files.readString(configFile());
            for (int i = 0; i < keysAndValues.length; i += 2) {
                // Pairs are key then value. (?m) makes ^ and $ match per line, $1 keeps the
                // indentation, key and " = ", and only the first match changes. For example,
                // "talk_distance", "10" turns "\ttalk_distance = 100" into "\ttalk_distance = 10".
                toml = toml.replaceFirst("(?m)^(\\s*" + keysAndValues[i] + " = ).*$", "$1" + keysAndValues[i + 1]);
            }
            Files.writeString(configFile(), toml);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the lines; the config file is edited with the edits just before a "reload" line. */
    private List<String> run(String[] edits, String... lines) throws Exception {
        // edits may be null only when the lines hold no reload, since editConfig reads its length.
        List<String> printed = Launcher.run(gameDir, () -> editConfig(edits), lines);
        assertEquals("Server started on NeoForge", printed.get(0));
        return printed.subList(1, printed.size());
    }

    @Test
    void startWritesTheSpecAndTalkAndShoutGoThroughTheEvents() throws Exception {
        List<String> printed = run(null, "join Alice 0 64 0", "join Bob 50 64 0", "join Carol 300 64 0",
                "Alice: hello", "Alice: /shout hey", "Alice: /me waves", "stats Alice");
        // Talk reaches Bob at 50 but not Carol at 300, the shout reaches her, and the food point
        // paid shows in Alice's stats.
        assertEquals(List.of(
                "[Alice] §6[§e0§6] §7<§fAlice§7> §fhello",
                "[Bob] §6[§e50§6] §7<§fAlice§7> §fhello",
                "[Alice] §6[§e0§6] §7<§fAlice§7> §fhey",
                "[Bob] §6[§e50§6] §7<§fAlice§7> §fhey",
                "[Carol] §6[§e300§6] §7<§fAlice§7> §fhey",
                "[Alice] * Alice waves",
                "[Bob] * Alice waves",
                "Alice: health 20.0, food 19, xp level 0, xp points 0"), printed);
        String written = Files.readString(configFile());
        assertTrue(written.contains("#Talk range in blocks. Default: 100. Use -1 for unlimited.\n\ttalk_distance = 100"), written);
    }

    @Test
    void extraCommandEntriesAreLoadedAtStart() throws Exception {
        // A run with no lines only creates the file; the edited entries are then read at the next
        // start, without any reload.
        run(null);
        editConfig("entries", "[\"list|true|xp|0|0|10\"]");
        assertEquals(List.of("[Poor] You need 10 experience points to do that.",
                        "[Rich] There are 2 players online: Poor, Rich", "Rich: health 20.0, food 20, xp level 1, xp points 8"),
                run(null, "join Poor 0 64 0 xp=9", "join Rich 0 64 0 xp=18", "Poor: /list", "Rich: /list", "stats Rich"));
    }

    @Test
    void reloadAppliesTheEditedFileAndResetsBadValues() throws Exception {
        // The entry with an empty command is dropped, and the hp cost of 99 is reset to 0 in the
        // file, so Alice's second line costs no health.
        List<String> printed = run(new String[] { "talk_distance", "10", "entries", "[\"|true\", \"list|false\"]",
                        "talk_cost_type", "\"hp\"", "talk_cost_hp", "99" },
                "join Alice 0 64 0", "join Bob 50 64 0", "Alice: one", "reload", "Alice: two", "Alice: /list", "stats Alice");
        assertEquals(List.of(
                "[Alice] §6[§e0§6] §7<§fAlice§7> §fone",
                "[Bob] §6[§e50§6] §7<§fAlice§7> §fone",
                "[Alice] §6[§e0§6] §7<§fAlice§7> §ftwo",
                "[Alice] /list is disabled on this server.",
                "Alice: health 20.0, food 20, xp level 0, xp points 0"), printed);
        assertTrue(Files.readString(configFile()).contains("talk_cost_hp = 0"));
    }

    @Test
    void configScreenShowsTheCurrentValues() throws Exception {
        List<String> printed = run(null, "config");
        assertEquals("== localizedchat ==", printed.get(0));
        assertTrue(printed.containsAll(List.of("general.opAsPlayer = false", "talk.talk_distance = 100",
                "extra_commands.entries = []", "color_codes.bracketColor = §6")), printed.toString());
    }
}
