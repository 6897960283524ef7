/*
 * Picks the running loader's platform helper with Java's ServiceLoader, once, when PLATFORM is
 * first used.
 */
package com.ralrorix.localizedchat.platform;

import com.ralrorix.localizedchat.platform.services.IPlatformHelper;

import java.util.ServiceLoader;

public class Services {
    /**
     * The helper of the loader that runs, found through the META-INF/services file in its jar.
     */
    public static final IPlatformHelper PLATFORM = load(IPlatformHelper.class);

    public static <T> T load(Class<T> clazz) {
        // With no provider, this exception is thrown during class initialization, so every later
        // use of Services fails.
        return ServiceLoader.load(clazz).findFirst()
                .orElseThrow(() -> new IllegalStateException("Failed to load service for " + clazz.getName()));
    }
}
