// Stand-in for NeoForge's generic config screen: the mod id as title, a line per key of each
// registered config, "section.key = value".
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ConfigurationScreen extends Screen {
    public ConfigurationScreen(ModContainer container, Screen parent) {
        super(Component.literal(container.getModId()));
        for (ModConfig config : container.getConfigs()) {
            for (ModConfigSpec.ConfigValue<?> value : config.getSpec().getValues()) {
                // Values are only listed as text, not editable as on NeoForge's screen.
                lines.add(String.join(".", value.getPath()) + " = " + value.get());
            }
        }
    }
}
