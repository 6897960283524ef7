/*
 * Adapts NeoForge config values to the platform-neutral IPlatformHelper interface, so shared chat
 * code can read settings without NeoForge types. The class keeps no state of its own: every method
 * reads from NeoForgeChatConfig.COMMON when called, so the latest loaded config values are
 * returned. Each of the four channel methods packs one channel's enable flag, distance and cost
 * fields into a ChannelSettings.
 */
package com.ralrorix.localizedchat.platform;

import com.ralrorix.localizedchat.NeoForgeChatConfig;
import com.ralrorix.localizedchat.chat.ChannelSettings;
import com.ralrorix.localizedchat.platform.services.IPlatformHelper;

import java.util.ArrayList;
import java.util.List;

public class NeoForgePlatformHelper implements IPlatformHelper {

    @Override
    public boolean opAsPlayer() {
        return NeoForgeChatConfig.COMMON.opAsPlayer.get();
    }

    @Override
    public ChannelSettings talkSettings() {
        // The values go in the order enable, distance, cost type, HP, hunger, XP; the shout,
        // whisper and tell methods use the same order.
        return ChannelSettings.of(
                NeoForgeChatConfig.COMMON.enableTalk.get(),
                NeoForgeChatConfig.COMMON.talkDistance.get(),
                NeoForgeChatConfig.COMMON.talkCostType.get(),
                NeoForgeChatConfig.COMMON.talkCostHp.get(),
                NeoForgeChatConfig.COMMON.talkCostHunger.get(),
                NeoForgeChatConfig.COMMON.talkCostXp.get()
        );
    }

    @Override
    public ChannelSettings shoutSettings() {
        return ChannelSettings.of(
                NeoForgeChatConfig.COMMON.enableShout.get(),
                NeoForgeChatConfig.COMMON.shoutDistance.get(),
                NeoForgeChatConfig.COMMON.shoutCostType.get(),
                NeoForgeChatConfig.COMMON.shoutCostHp.get(),
                NeoForgeChatConfig.COMMON.shoutCostHunger.get(),
                NeoForgeChatConfig.COMMON.shoutCostXp.get()
        );
    }

    @Override
    public ChannelSettings whisperSettings() {
        return ChannelSettings.of(
                NeoForgeChatConfig.COMMON.enableWhisper.get(),
                NeoForgeChatConfig.COMMON.whisperDistance.get(),
                NeoForgeChatConfig.COMMON.whisperCostType.get(),
                NeoForgeChatConfig.COMMON.whisperCostHp.get(),
                NeoForgeChatConfig.COMMON.whisperCostHunger.get(),
                NeoForgeChatConfig.COMMON.whisperCostXp.get()
        );
    }

    @Override
    public ChannelSettings tellSettings() {
        return ChannelSettings.of(
                NeoForgeChatConfig.COMMON.enableTell.get(),
                NeoForgeChatConfig.COMMON.tellDistance.get(),
                NeoForgeChatConfig.COMMON.tellCostType.get(),
                NeoForgeChatConfig.COMMON.tellCostHp.get(),
                NeoForgeChatConfig.COMMON.tellCostHunger.get(),
                NeoForgeChatConfig.COMMON.tellCostXp.get()
        );
    }

    @Override
    public List<String> extraCommandLines() {
        // The config spec exposes the list with a wildcard element type, so it is read as List<?
        // extends String>.
        List<? extends String> raw = NeoForgeChatConfig.COMMON.extraCommands.get();
        // A null value becomes an empty list. Otherwise the values are copied into a new mutable
        // ArrayList, so callers can change the result without touching the list stored in the
        // config.
        return raw == null ? new ArrayList<>() : new ArrayList<>(raw);
    }

    @Override
    public boolean rangeNotifier() {
        return NeoForgeChatConfig.COMMON.rangeNotifier.get();
    }

    /**
     * This and the other colour getters return the raw configured strings; they are not parsed or
     * checked here.
     */
    @Override
    public String posColor() {
        return NeoForgeChatConfig.COMMON.posColor.get();
    }

    @Override
    public String bracketColor() {
        return NeoForgeChatConfig.COMMON.bracketColor.get();
    }

    @Override
    public String defaultColor() {
        return NeoForgeChatConfig.COMMON.defaultColor.get();
    }

    @Override
    public String nameColor() {
        return NeoForgeChatConfig.COMMON.nameColor.get();
    }

    @Override
    public String angleBraceColor() {
        return NeoForgeChatConfig.COMMON.angleBraceColor.get();
    }

    @Override
    public boolean usePrefix() {
        return NeoForgeChatConfig.COMMON.usePrefix.get();
    }

    @Override
    public String bodyColor() {
        return NeoForgeChatConfig.COMMON.bodyColor.get();
    }

    /**
     * The text is returned whether or not usePrefix is true; the two settings are read
     * independently.
     */
    @Override
    public String prefix() {
        return NeoForgeChatConfig.COMMON.prefix.get();
    }
}
