// Stand-in for a Minecraft screen: a title and lines of text, printed instead of drawn.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component title;
    protected final List<String> lines = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    public List<String> getLines() {
        return lines;
    }
}
