/*
 * Declares the mod's common configuration as a ModConfigSpec: one static block runs the builder
 * once, producing the spec that is registered with the loader and the Common holder whose fields
 * are read at runtime. The Common constructor walks the builder through one TOML section per
 * channel (general, talk, shout, whisper, tell), then extra commands, miscellaneous display
 * options and color codes, defining each key with its default and allowed range. When the file is
 * first loaded or later changed on disk, the two static handlers log the event and call
 * ConfigCache.updateCache.
 */
package com.ralrorix.localizedchat;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class NeoForgeChatConfig {

    /**
     * The spec and the holder come from the same build, so the values in COMMON only reflect the
     * file once commonSpec has been registered and loaded.
     */
    public static final ModConfigSpec commonSpec;
    public static final NeoForgeChatConfig.Common COMMON;
    static {
        // configure passes a fresh builder to the Common constructor, then builds the spec from
        // everything that constructor defined; the pair's left side is the Common instance and the
        // right side the finished spec.
        final Pair<NeoForgeChatConfig.Common, ModConfigSpec> specPair = new ModConfigSpec.Builder().configure(NeoForgeChatConfig.Common::new);
        commonSpec = specPair.getRight();
        COMMON = specPair.getLeft();
    }

    /**
     * Holds one ConfigValue handle per key; each handle reads its current value from the loaded
     * spec rather than keeping a copy taken at construction.
     */
    public static class Common {

        // General
        public final ModConfigSpec.BooleanValue opAsPlayer;

        // Talk  (normal chat: no command required)
        public final ModConfigSpec.BooleanValue enableTalk;
        /**
         * Range is -1 to Integer.MAX_VALUE, so -1 is the only negative value the spec accepts; -2
         * in the file fails the range check.
         */
        public final ModConfigSpec.IntValue talkDistance;
        /**
         * Any string passes the spec; this class does not compare it with the listed cost names,
         * so a misspelled value loads without error.
         */
        public final ModConfigSpec.ConfigValue<String> talkCostType;
        /**
         * Capped at 20, matching the full health bar described in the section text; the hunger
         * cost below uses the same 0 to 20 range.
         */
        public final ModConfigSpec.IntValue talkCostHp;
        public final ModConfigSpec.IntValue talkCostHunger;
        /**
         * XP costs run up to Integer.MAX_VALUE because they count experience points rather than a
         * fixed bar.
         */
        public final ModConfigSpec.IntValue talkCostXp;

        // /shout  /s  /sh
        public final ModConfigSpec.BooleanValue enableShout;
        /**
         * Defaults differ per channel: shout reaches 400 blocks and, with cost type hunger and a
         * hunger cost of 1, is the only channel that charges by default.
         */
        public final ModConfigSpec.IntValue shoutDistance;
        public final ModConfigSpec.ConfigValue<String> shoutCostType;
        public final ModConfigSpec.IntValue shoutCostHp;
        public final ModConfigSpec.IntValue shoutCostHunger;
        public final ModConfigSpec.IntValue shoutCostXp;

        // /me
        public final ModConfigSpec.BooleanValue enableWhisper;
        public final ModConfigSpec.IntValue whisperDistance;
        public final ModConfigSpec.ConfigValue<String> whisperCostType;
        public final ModConfigSpec.IntValue whisperCostHp;
        public final ModConfigSpec.IntValue whisperCostHunger;
        public final ModConfigSpec.IntValue whisperCostXp;

        // /tell  /msg  /w   (vanilla private messages)
        public final ModConfigSpec.BooleanValue enableTell;
        /**
         * Tell is the only channel whose distance defaults to -1.
         */
        public final ModConfigSpec.IntValue tellDistance;
        public final ModConfigSpec.ConfigValue<String> tellCostType;
        public final ModConfigSpec.IntValue tellCostHp;
        public final ModConfigSpec.IntValue tellCostHunger;
        public final ModConfigSpec.IntValue tellCostXp;

        // Extra commands
        public final ModConfigSpec.ConfigValue<List<? extends String>> extraCommands;

        // Miscellaneous
        public final ModConfigSpec.ConfigValue<? extends String> prefix;
        /**
         * usePrefix and rangeNotifier are independent booleans here; how the prefix and the
         * distance display interact is decided by the code that reads them.
         */
        public final ModConfigSpec.BooleanValue usePrefix;
        public final ModConfigSpec.BooleanValue rangeNotifier;

        // Color codes
        public final ModConfigSpec.ConfigValue<? extends String> bracketColor;
        /**
         * Each color value is only checked to be a String, so any text is accepted.
         */
        public final ModConfigSpec.ConfigValue<? extends String> angleBraceColor;
        public final ModConfigSpec.ConfigValue<? extends String> posColor;
        public final ModConfigSpec.ConfigValue<? extends String> nameColor;
        public final ModConfigSpec.ConfigValue<? extends String> bodyColor;
        public final ModConfigSpec.ConfigValue<? extends String> defaultColor;

        /**
         * Defines keys in the order they appear in the file; every push opens a named section and
         * the matching pop closes it, so a missing pop would nest the following sections inside
         * the previous one.
         */
        Common(ModConfigSpec.Builder builder) {
            // A comment set just before push attaches to the section it opens, so this block
            // becomes the header of the general section.
            builder.comment(
                    "============================================================",
                    " Localized Chat — channel costs and ranges",
                    "============================================================",
                    " Every communication method this mod owns is a 'channel'.",
                    " Each channel has:",
                    "   enable     - false turns the channel off. Players get an error.",
                    "   distance   - Manhattan range: |dx|+|dy|+|z|.",
                    "                -1 = unlimited (still respects dimension for non-ops",
                    "                     unless they are exempt; exempt ops are heard by everyone).",
                    "                 0 = only the sender hears talk/shout/me; tell reaches nobody.",
                    "   cost_type  - which resources to charge. Valid values:",
                    "                  none",
                    "                  hp          (health, half-hearts, 20 = full bar)",
                    "                  hunger      (food level, 20 = full bar)",
                    "                  xp          (experience POINTS, not levels)",
                    "                  hp,hunger   (or hp+hunger — any combo)",
                    "                  hp,xp",
                    "                  hunger,xp",
                    "                  hp,hunger,xp",
                    "                  all",
                    "   cost_hp / cost_hunger / cost_xp",
                    "                Amount taken from each selected resource.",
                    "                Unselected resources are ignored even if the number is not 0.",
                    "                0 on a selected resource means that resource is free.",
                    " Combinations charge EVERY selected resource. If the player cannot pay",
                    " any one of them, nothing is deducted and the action fails.",
                    "",
                    " Operators (see opAsPlayer below):",
                    "   false = exempt from costs, and every player hears them on that channel.",
                    "   true  = ops pay and obey range like everyone else."
            ).push("general");
            // Each define returns a handle whose key is relative to the open section; this one
            // sits at general.opAsPlayer in the file.
            opAsPlayer = builder
                    .comment("If true, operators pay costs and obey range like normal players.",
                             "If false, operators are exempt from costs and everyone hears them.",
                             "Default: false")
                    .define("opAsPlayer", false);
            builder.pop();

            builder.comment(
                    "Normal chat. No command required.",
                    "This is the local 'talk' channel the mod is built around."
            ).push("talk");
            // The boolean keys carry no range; the spec only checks their type.
            enableTalk = builder.comment("Allow normal chat. Default: true")
                    .define("enable_talk", true);
            // With the talk section open, this key lands in the file as talk_distance inside the
            // talk table, defaulting to 100.
            talkDistance = builder
                    .comment("Talk range in blocks. Default: 100. Use -1 for unlimited.")
                    .defineInRange("talk_distance", 100, -1, Integer.MAX_VALUE);
            talkCostType = builder
                    .comment("none | hp | hunger | xp | comma/plus combinations | all. Default: none")
                    .define("talk_cost_type", "none");
            talkCostHp = builder
                    .comment("Half-hearts charged when talk_cost_type includes hp. Default: 0")
                    .defineInRange("talk_cost_hp", 0, 0, 20);
            talkCostHunger = builder
                    .comment("Food points charged when talk_cost_type includes hunger. Default: 0")
                    .defineInRange("talk_cost_hunger", 0, 0, 20);
            talkCostXp = builder
                    .comment("XP points charged when talk_cost_type includes xp. Default: 0")
                    .defineInRange("talk_cost_xp", 0, 0, Integer.MAX_VALUE);
            builder.pop();

            builder.comment(
                    "/shout  /s  /sh",
                    "Long-range speech. Used to be hunger-only; now any resource mix."
            ).push("shout");
            enableShout = builder.comment("Allow /shout /s /sh. Default: true")
                    .define("enable_shout", true);
            shoutDistance = builder
                    .comment("Shout range in blocks. Default: 400. Use -1 for unlimited.")
                    .defineInRange("shout_distance", 400, -1, Integer.MAX_VALUE);
            shoutCostType = builder
                    .comment("none | hp | hunger | xp | combinations | all. Default: hunger")
                    .define("shout_cost_type", "hunger");
            shoutCostHp = builder
                    .comment("Half-hearts charged when shout_cost_type includes hp. Default: 0")
                    .defineInRange("shout_cost_hp", 0, 0, 20);
            shoutCostHunger = builder
                    .comment("Food points charged when shout_cost_type includes hunger. Default: 1")
                    .defineInRange("shout_cost_hunger", 1, 0, 20);
            shoutCostXp = builder
                    .comment("XP points charged when shout_cost_type includes xp. Default: 0")
                    .defineInRange("shout_cost_xp", 0, 0, Integer.MAX_VALUE);
            builder.pop();

            builder.comment(
                    "/me   (vanilla emote; the requested 'whisper' toggle lives here)",
                    "Example: /me waves  ->  * Steve waves"
            ).push("whisper");
            enableWhisper = builder.comment("Allow /me. Default: true")
                    .define("enable_whisper", true);
            whisperDistance = builder
                    .comment(" /me range in blocks. Default: 100. Use -1 for unlimited.")
                    .defineInRange("whisper_distance", 100, -1, Integer.MAX_VALUE);
            whisperCostType = builder
                    .comment("none | hp | hunger | xp | combinations | all. Default: none")
                    .define("whisper_cost_type", "none");
            whisperCostHp = builder
                    .comment("Half-hearts charged when whisper_cost_type includes hp. Default: 0")
                    .defineInRange("whisper_cost_hp", 0, 0, 20);
            whisperCostHunger = builder
                    .comment("Food points charged when whisper_cost_type includes hunger. Default: 0")
                    .defineInRange("whisper_cost_hunger", 0, 0, 20);
            whisperCostXp = builder
                    .comment("XP points charged when whisper_cost_type includes xp. Default: 0")
                    .defineInRange("whisper_cost_xp", 0, 0, Integer.MAX_VALUE);
            builder.pop();

            builder.comment(
                    "/tell  /msg  /w   vanilla private messages.",
                    "Distance is measured to each target. Out-of-range targets are skipped.",
                    "Cost is paid once if at least one target receives the message."
            ).push("tell");
            enableTell = builder.comment("Allow /tell /msg /w. Default: true")
                    .define("enable_tell", true);
            tellDistance = builder
                    .comment("Private-message range. Default: -1 (unlimited). 1500 is a solid 'same region' cap.")
                    .defineInRange("tell_distance", -1, -1, Integer.MAX_VALUE);
            tellCostType = builder
                    .comment("none | hp | hunger | xp | combinations | all. Default: none")
                    .define("tell_cost_type", "none");
            tellCostHp = builder
                    .comment("Half-hearts charged when tell_cost_type includes hp. Default: 0")
                    .defineInRange("tell_cost_hp", 0, 0, 20);
            tellCostHunger = builder
                    .comment("Food points charged when tell_cost_type includes hunger. Default: 0")
                    .defineInRange("tell_cost_hunger", 0, 0, 20);
            tellCostXp = builder
                    .comment("XP points charged when tell_cost_type includes xp. Default: 0")
                    .defineInRange("tell_cost_xp", 0, 0, Integer.MAX_VALUE);
            builder.pop();

            builder.comment(
                    "Other commands (homes, RTP, warp, teammsg, whatever).",
                    "These may or may not be chat, so they only get a toggle and a cost. No range.",
                    "",
                    "Format of each entry:",
                    "  command|enabled|cost_type|hp|hunger|xp",
                    "",
                    "Examples:",
                    "  home|true|hunger|0|2|0",
                    "  rtp|true|hp,xp|4|0|50",
                    "  spawn|true|none|0|0|0",
                    "  back|false|none|0|0|0",
                    "",
                    "Shorthand: 'home' means enabled with no cost.",
                    "Do not put a slash on the name. Only the root command is matched.",
                    "  /execute ... run home   will NOT match an extra_commands 'home' entry.",
                    "talk / shout / me / tell / msg / w / s / sh are ignored here;",
                    "configure those in the channel sections above."
            ).push("extra_commands");
            // Each list element only has to be a String; the pipe-separated fields are not split
            // or checked here, and an empty list is allowed, which is also the default.
            extraCommands = builder
                    .comment("List of command|enabled|cost_type|hp|hunger|xp entries.")
                    .defineListAllowEmpty("entries", new ArrayList<>(), o -> o instanceof String);
            builder.pop();

            builder.comment("Miscellaneous").push("miscellaneous");
            // Unlike the channel cost strings above, this define passes an explicit validator,
            // which only checks that the value is a String.
            prefix = builder
                    .comment("If alternate prefix is enabled then the distance won't be displayed but this prefix will.")
                    .define("prefix", "", o -> o instanceof String);
            usePrefix = builder
                    .comment("Enable to use the prefix you set above")
                    .define("usePrefix", false);
            rangeNotifier = builder
                    .comment("Should the distance away be indicated in the chat? This also disables the custom prefix.")
                    .define("rangeNotifier", true);
            builder.pop();

            builder.comment(
                    "These codes control the output of the colors sent to the client for the various parts of the mod",
                    "Color codes reference at http://minecraft.wikia.com/wiki/Formatting_Codes"
            ).push("color_codes");
            // Defaults are formatting-code strings written with the section sign; the spec stores
            // them as text and performs no check that a code is valid.
            bracketColor = builder
                    .comment("Sets the color for brackets []")
                    .define("bracketColor", "§6", o -> o instanceof String);
            angleBraceColor = builder
                    .comment("Sets the color for angle braces <>")
                    .define("angleBraceColor", "§7", o -> o instanceof String);
            posColor = builder
                    .comment("Sets the color for positional information")
                    .define("posColor", "§e", o -> o instanceof String);
            nameColor = builder
                    .comment("Sets the color to be used player names")
                    .define("nameColor", "§f", o -> o instanceof String);
            bodyColor = builder
                    .comment("Sets the color the body of the message")
                    .define("bodyColor", "§f", o -> o instanceof String);
            defaultColor = builder
                    .comment("The color to use when no other color will do")
                    .define("defaultColor", "§f", o -> o instanceof String);
            // This last pop closes the color_codes section, returning the builder to the root
            // before configure builds the spec.
            builder.pop();
        }
    }

    /**
     * Fires on the mod bus when the config is first loaded, reached through the class registration
     * in the mod constructor.
     */
    @SubscribeEvent
    public static void onLoad(final ModConfigEvent.Loading configEvent) {
        Constants.LOGGER.debug("Loaded Localized Chat's config file {}", configEvent.getConfig().getFileName());
        // Loading and Reloading both end here, so a first load and a later edit on disk take the
        // same refresh path.
        ConfigCache.updateCache();
    }

    /**
     * Fires when the file changes on disk while the game runs; the handles in COMMON then read the
     * new contents.
     */
    @SubscribeEvent
    public static void onFileChange(final ModConfigEvent.Reloading configEvent) {
        Constants.LOGGER.debug("Localized Chat's config just got changed on the file system!");
        ConfigCache.updateCache();
    }
}
