/*
 * Lets Mod Menu open the AutoConfig screen for FabricChatConfig. The current screen is passed as
 * parent, so closing the config screen returns to it.
 */
package com.ralrorix.localizedchat.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import me.shedaniel.autoconfig.AutoConfigClient;

public class LocalizedChatMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> AutoConfigClient.getConfigScreen(FabricChatConfig.class, parent).get();
    }
}
