/*
 * Holds the mod's settings as public static fields so chat code can read them without going back
 * to the platform layer. Before the first updateCache call, the four channel fields carry built-in
 * defaults and the other fields hold Java defaults (null or false). updateCache overwrites all of
 * them from Services.PLATFORM and then recomputes the derived talk and shout values, so it must
 * run after any config load. extraCommand looks up per-command rules by normalized name.
 */
package com.ralrorix.localizedchat;

import com.ralrorix.localizedchat.chat.ChannelSettings;
import com.ralrorix.localizedchat.chat.ExtraCommandRule;
import com.ralrorix.localizedchat.platform.Services;

import java.util.Collections;
import java.util.Map;

public class ConfigCache {
    public static ChannelSettings talk = ChannelSettings.of(true, 100, "none", 0, 0, 0);
    public static ChannelSettings shout = ChannelSettings.of(true, 400, "hunger", 0, 1, 0);
    public static ChannelSettings whisper = ChannelSettings.of(true, 100, "none", 0, 0, 0);
    public static ChannelSettings tell = ChannelSettings.of(true, -1, "none", 0, 0, 0);

    /**
     * Keys are names already passed through ExtraCommandRule.normalizeName, which is why
     * extraCommand normalizes its argument before the lookup.
     */
    public static Map<String, ExtraCommandRule> extraCommands = Collections.emptyMap();
    public static boolean opAsPlayer;

    public static String prefix;
    public static boolean usePrefix;
    public static boolean rangeNotifier;

    public static String bracketColor;
    public static String angleBraceColor;
    public static String posColor;
    public static String nameColor;
    public static String bodyColor;
    public static String defaultColor;

    /** Values derived from the talk and shout channel settings. */
    public static int talkRange;
    public static int shoutTalkRange;
    public static int shoutFoodCost;
    public static boolean shoutDisabled;

    public static void updateCache() {
        talk = Services.PLATFORM.talkSettings();
        shout = Services.PLATFORM.shoutSettings();
        whisper = Services.PLATFORM.whisperSettings();
        tell = Services.PLATFORM.tellSettings();
        extraCommands = ExtraCommandRule.parseAll(Services.PLATFORM.extraCommandLines());
        opAsPlayer = Services.PLATFORM.opAsPlayer();

        prefix = Services.PLATFORM.prefix();
        usePrefix = Services.PLATFORM.usePrefix();
        rangeNotifier = Services.PLATFORM.rangeNotifier();

        bracketColor = Services.PLATFORM.bracketColor();
        angleBraceColor = Services.PLATFORM.angleBraceColor();
        posColor = Services.PLATFORM.posColor();
        nameColor = Services.PLATFORM.nameColor();
        bodyColor = Services.PLATFORM.bodyColor();
        defaultColor = Services.PLATFORM.defaultColor();

        talkRange = talk.distance;
        shoutTalkRange = shout.distance;
        // Only the hunger part of the shout cost is exposed here. With the default shout settings
        // (type "hunger", hunger 1) this gives 1, and it is 0 whenever hunger is not in the cost
        // type.
        shoutFoodCost = shout.cost.useHunger ? shout.cost.hunger : 0;
        shoutDisabled = !shout.enabled;
    }

    /**
     * Returns a compiled extra-command rule for a command name, or null when the
     * command does not have an explicit rule.
     */
    public static ExtraCommandRule extraCommand(String name) {
        if (extraCommands == null || extraCommands.isEmpty()) return null;
        // Normalizing lets "/Warp home" find the rule stored under "warp".
        return extraCommands.get(ExtraCommandRule.normalizeName(name));
    }
}
