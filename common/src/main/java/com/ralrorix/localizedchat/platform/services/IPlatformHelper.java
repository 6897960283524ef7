package com.ralrorix.localizedchat.platform.services;

import com.ralrorix.localizedchat.chat.ChannelSettings;

import java.util.List;

/**
 * Platform loader abstraction. Each loader provides an implementation.
 */
public interface IPlatformHelper {

    boolean opAsPlayer();

    /**
     * Settings for the four chat channels, each covering enable flag, distance, cost type and hp,
     * hunger and xp costs.
     */
    ChannelSettings talkSettings();
    ChannelSettings shoutSettings();
    ChannelSettings whisperSettings();
    ChannelSettings tellSettings();

    /** One flat config line per extra command: command|enable|cost_type|cost_hp|cost_hunger|cost_xp */
    List<String> extraCommandLines();

    boolean rangeNotifier();

    // color codes
    String posColor();
    String bracketColor();
    String defaultColor();
    String nameColor();
    String angleBraceColor();
    String bodyColor();

    boolean usePrefix();
    String prefix();
}
