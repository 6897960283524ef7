/*
 * Client-only mod entry point that gives the mod a configuration screen in the mod list.
 */
package com.ralrorix.localizedchat.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = "localizedchat", dist = Dist.CLIENT)
public class LocalizedChatNeoForgeClient {

    public LocalizedChatNeoForgeClient(ModContainer container) {
        // The constructor reference builds NeoForge's generic ConfigurationScreen, which edits the
        // mod's registered config values.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }
}
