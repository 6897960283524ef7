// Stand-in for Minecraft's text style; only the hover text is kept.
package net.minecraft.network.chat;

public record Style(HoverEvent hoverEvent) {
    public static final Style EMPTY = new Style(null);

    public Style withHoverEvent(HoverEvent hoverEvent) {
        return new Style(hoverEvent);
    }

    public HoverEvent getHoverEvent() {
        return hoverEvent;
    }
}
