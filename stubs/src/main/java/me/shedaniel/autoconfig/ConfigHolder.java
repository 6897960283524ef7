// Stand-in for AutoConfig's holder: the loaded config, re-read by load(), which then calls the
// load listeners.
package me.shedaniel.autoconfig;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.autoconfig.serializer.ConfigSerializer;
import net.minecraft.world.InteractionResult;

public class ConfigHolder<T extends ConfigData> {
    private final ConfigSerializer<T> serializer;
    private final List<LoadListener<T>> loadListeners = new ArrayList<>();
    private T config;

    ConfigHolder(ConfigSerializer<T> serializer) {
        this.serializer = serializer;
        this.config = serializer.deserialize();
    }

    public T get() {
        return config;
    }

    /**
     * Listener results are ignored here and nothing is returned, whereas AutoConfig's load returns
     * a boolean.
     */
    public void load() {
        config = serializer.deserialize();
        for (LoadListener<T> listener : loadListeners) listener.onLoad(this, config);
    }

    public void registerLoadListener(LoadListener<T> listener) {
        loadListeners.add(listener);
    }

    public interface LoadListener<T extends ConfigData> {
        InteractionResult onLoad(ConfigHolder<T> holder, T config);
    }
}
