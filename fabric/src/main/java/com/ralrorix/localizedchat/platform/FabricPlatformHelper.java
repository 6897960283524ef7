/*
 * Fabric answers to the platform queries, each read from whatever config the mod's static holder
 * returns at the moment of the call. Nothing is cached, so a newly loaded config shows up on the
 * next query. Channel sections are turned into ChannelSettings, with fallback values when a
 * section is absent. Extra commands are flattened into pipe-separated strings.
 */
package com.ralrorix.localizedchat.platform;

import com.ralrorix.localizedchat.LocalizedChatFabric;
import com.ralrorix.localizedchat.chat.ChannelSettings;
import com.ralrorix.localizedchat.config.FabricChatConfig;
import com.ralrorix.localizedchat.platform.services.IPlatformHelper;

import java.util.ArrayList;
import java.util.List;

public class FabricPlatformHelper implements IPlatformHelper {

    /**
     * Goes through the holder on every call instead of keeping a reference, so each getter sees
     * the current config.
     */
    private FabricChatConfig cfg() {
        return LocalizedChatFabric.config.get();
    }

    @Override public boolean opAsPlayer() { return cfg().restrictions.opAsPlayer; }
    @Override public ChannelSettings talkSettings() { return toSettings(cfg().talk); }
    @Override public ChannelSettings shoutSettings() { return toSettings(cfg().shout); }
    @Override public ChannelSettings whisperSettings() { return toSettings(cfg().whisper); }
    @Override public ChannelSettings tellSettings() { return toSettings(cfg().tell); }

    @Override
    public List<String> extraCommandLines() {
        List<String> lines = new ArrayList<>();
        // A missing list gives an empty result rather than null.
        if (cfg().extra_commands == null) return lines;
        for (FabricChatConfig.ExtraCommand extra : cfg().extra_commands) {
            // Null entries and blank command names are dropped, so every emitted line starts with
            // a usable command.
            if (extra == null || extra.command == null || extra.command.isBlank()) continue;
            // The field order must match the documented
            // command|enable|cost_type|cost_hp|cost_hunger|cost_xp layout, e.g.
            // "yell|true|hp|2|0|0".
            lines.add(extra.command + "|" + extra.enable + "|" + extra.cost_type + "|"
                    + extra.cost_hp + "|" + extra.cost_hunger + "|" + extra.cost_xp);
        }
        return lines;
    }

    @Override public boolean rangeNotifier() { return cfg().miscellaneous.rangeNotifier; }
    @Override public String posColor() { return cfg().color_codes.posColor; }
    @Override public String bracketColor() { return cfg().color_codes.bracketColor; }
    @Override public String defaultColor() { return cfg().color_codes.defaultColor; }
    @Override public String nameColor() { return cfg().color_codes.nameColor; }
    @Override public String angleBraceColor() { return cfg().color_codes.angleBraceColor; }
    @Override public String bodyColor() { return cfg().color_codes.bodyColor; }
    @Override public boolean usePrefix() { return cfg().miscellaneous.usePrefix; }
    @Override public String prefix() { return cfg().miscellaneous.prefix; }

    private static ChannelSettings toSettings(FabricChatConfig.Channel c) {
        // An absent channel section counts as enabled, with distance 100 and no cost.
        if (c == null) return ChannelSettings.of(true, 100, "none", 0, 0, 0);
        return ChannelSettings.of(c.enable, c.distance, c.cost_type, c.cost_hp, c.cost_hunger, c.cost_xp);
    }
}
