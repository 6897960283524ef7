// Stand-in for AutoConfig's screen: the title is the config's name, a line per option
// "path = value", read from the config's public fields.
package me.shedaniel.autoconfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.function.Supplier;

import me.shedaniel.autoconfig.annotation.Config;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class AutoConfigClient {
    private AutoConfigClient() {
    }

    /**
     * The parent screen is ignored here, and the screen only lists each public field as text,
     * where AutoConfig builds an editing screen that returns to the parent.
     */
    public static <T extends ConfigData> Supplier<Screen> getConfigScreen(Class<T> configClass, Screen parent) {
        return () -> new Screen(Component.literal(configClass.getAnnotation(Config.class).name())) {
            {
                describe("", AutoConfig.getConfigHolder(configClass).get(), lines);
            }
        };
    }

    private static void describe(String path, Object value, List<String> lines) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            lines.add(path + " = " + value);
        } else if (value instanceof List<?> list) {
            if (list.isEmpty()) lines.add(path + " = []");
            for (int i = 0; i < list.size(); i++) describe(path + "[" + i + "]", list.get(i), lines);
        } else {
            for (Field field : value.getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                try {
                    describe(path.isEmpty() ? field.getName() : path + "." + field.getName(), field.get(value), lines);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
