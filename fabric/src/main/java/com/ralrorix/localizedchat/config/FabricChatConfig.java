/*
 * Defines the Fabric config model that AutoConfig saves under the name localizedchat and shows as
 * a settings screen. The four channel sections share one Channel shape built by factory methods.
 * Extra commands, operator restrictions, display options and color codes each have their own
 * nested class. Field names become the keys in the saved file, so renaming a field changes which
 * stored value it reads.
 */
package com.ralrorix.localizedchat.config;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.annotation.ConfigEntry;
import me.shedaniel.cloth.clothconfig.shadowed.blue.endless.jankson.Comment;

@Config(name = "localizedchat")
public class FabricChatConfig implements ConfigData {

    @ConfigEntry.Gui.CollapsibleObject
    @Comment("Normal chat. No command. Default: on, 100 blocks, free.")
    public Channel talk = Channel.talkDefaults();

    @ConfigEntry.Gui.CollapsibleObject
    @Comment(" /shout /s /sh  long-range speech. Default: on, 400 blocks, 1 hunger.")
    public Channel shout = Channel.shoutDefaults();

    @ConfigEntry.Gui.CollapsibleObject
    @Comment(" /me  vanilla emote (the player request called this whisper). Default: on, 100 blocks, free.")
    public Channel whisper = Channel.whisperDefaults();

    @ConfigEntry.Gui.CollapsibleObject
    @Comment(" /tell /msg /w  private messages. Default: on, unlimited range, free.")
    public Channel tell = Channel.tellDefaults();

    @ConfigEntry.Gui.CollapsibleObject
    public Restrictions restrictions = new Restrictions();

    /**
     * Starts empty, so no extra command is gated until entries are added. Each new entry defaults
     * to home, enabled and free.
     */
    @Comment("Commands that are NOT talk/shout/me/tell. Only a toggle and a cost; no distance.\n"
            + "Add one entry per command name (no slash). Root command only — /execute run home will not match 'home'.\n"
            + "Built-in chat commands listed here are ignored; use the channel sections above for those.")
    public List<ExtraCommand> extra_commands = new ArrayList<>();

    @ConfigEntry.Gui.CollapsibleObject
    public Miscellaneous miscellaneous = new Miscellaneous();

    @ConfigEntry.Gui.CollapsibleObject
    @Comment("Color codes reference at http://minecraft.wikia.com/wiki/Formatting_Codes")
    public ColorCodes color_codes = new ColorCodes();

    /**
     * All four channels share this class. The field initializers give generic defaults, which the
     * factory methods below override per channel.
     */
    public static class Channel {
        @Comment("false = this channel cannot be used")
        public boolean enable = true;

        /**
         * The lower bound of -1 allows the unlimited marker while keeping other negative values
         * out of the GUI.
         */
        @Comment("Manhattan blocks. -1 unlimited. 0 = nobody else hears it / tell cannot reach anyone")
        @ConfigEntry.BoundedDiscrete(min = -1, max = Integer.MAX_VALUE)
        public int distance = 100;

        /**
         * This is free text rather than an enum, so any string is stored as typed.
         */
        @Comment("none | hp | hunger | xp | hp,hunger | hp,xp | hunger,xp | all")
        public String cost_type = "none";

        /**
         * The cap of 20 half-hearts equals a full default health bar.
         */
        @Comment("Half-hearts. 8 = 4 hearts. Used only if cost_type includes hp")
        @ConfigEntry.BoundedDiscrete(min = 0, max = 20)
        public int cost_hp = 0;

        @Comment("Food points 0-20. Used only if cost_type includes hunger")
        @ConfigEntry.BoundedDiscrete(min = 0, max = 20)
        public int cost_hunger = 0;

        @Comment("Experience points, not levels. Used only if cost_type includes xp")
        @ConfigEntry.BoundedDiscrete(min = 0, max = Integer.MAX_VALUE)
        public int cost_xp = 0;

        /**
         * Each factory returns a new Channel, so no two channels share a mutable instance. For
         * example, shoutDefaults gives enable true, distance 400, cost_type hunger and cost_hunger
         * 1.
         */
        public static Channel talkDefaults() {
            return of(true, 100, "none", 0, 0, 0);
        }

        public static Channel shoutDefaults() {
            return of(true, 400, "hunger", 0, 1, 0);
        }

        public static Channel whisperDefaults() {
            return of(true, 100, "none", 0, 0, 0);
        }

        public static Channel tellDefaults() {
            // A distance of -1 gives tell unlimited reach by default.
            return of(true, -1, "none", 0, 0, 0);
        }

        /**
         * The argument order is enabled, distance, cost type, then the hp, hunger and xp amounts.
         * Swapping the three int amounts would still compile but would silently change the costs.
         */
        private static Channel of(boolean enabled, int distance, String costType, int hp, int hunger, int xp) {
            Channel c = new Channel();
            c.enable = enabled;
            c.distance = distance;
            c.cost_type = costType;
            c.cost_hp = hp;
            c.cost_hunger = hunger;
            c.cost_xp = xp;
            return c;
        }
    }

    /**
     * Mirrors Channel without distance, because extra commands are gated only by a toggle and a
     * cost.
     */
    public static class ExtraCommand {
        @Comment("Command name without slash, e.g. home")
        public String command = "home";

        @Comment("false = players cannot run this command")
        public boolean enable = true;

        @Comment("none | hp | hunger | xp | combinations | all")
        public String cost_type = "none";

        @ConfigEntry.BoundedDiscrete(min = 0, max = 20)
        public int cost_hp = 0;

        @ConfigEntry.BoundedDiscrete(min = 0, max = 20)
        public int cost_hunger = 0;

        @ConfigEntry.BoundedDiscrete(min = 0, max = Integer.MAX_VALUE)
        public int cost_xp = 0;
    }

    public static class Restrictions {
        @Comment("true  = operators pay costs and obey range just like everyone else\n"
                + "false = operators are exempt from costs, and everyone on the server hears them on that channel")
        public boolean opAsPlayer = false;
    }

    public static class Miscellaneous{
        @Comment("If alternate prefix is enabled then the distance won't be displayed but this prefix will.")
        public String prefix = "";

        @Comment("Enable to use the prefix you set above")
        public boolean usePrefix = false;

        @Comment("Should the distance away be indicated in the chat? This also disables the custom prefix.")
        public boolean rangeNotifier = true;
    }

    /**
     * Each default is a two-character Minecraft formatting code: the section sign followed by one
     * code character.
     */
    public static class ColorCodes {
        @Comment("Sets the color for brackets []")
        public String bracketColor = "§6";
        @Comment("Sets the color for angle braces <>")
        public String angleBraceColor = "§7";
        @Comment("Sets the color for positional information")
        public String posColor = "§e";
        @Comment("Sets the color to be used player names")
        public String nameColor = "§f";
        @Comment("Sets the color the body of the message")
        public String bodyColor = "§f";
        @Comment("The color to use when no other color will do")
        public String defaultColor = "§f";
    }
}
