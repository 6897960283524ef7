/*
 * Bootstraps the mod on NeoForge: the constructor registers the common config and its load
 * listeners, then hooks chat and command registration on the game event bus, handing each chat
 * message to CommonClass.
 */
package com.ralrorix.localizedchat;

import com.ralrorix.localizedchat.commands.TalkChat;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.ServerChatEvent;

@Mod("localizedchat")
public class LocalizedChatNeoForge {

    public LocalizedChatNeoForge(IEventBus eventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, NeoForgeChatConfig.commonSpec, "localizedchat-common.toml");
        // Registering the class object subscribes its static handlers; config load events fire on
        // this mod bus, not on NeoForge.EVENT_BUS.
        eventBus.register(NeoForgeChatConfig.class);
        
        NeoForge.EVENT_BUS.addListener(this::onServerChat);
        NeoForge.EVENT_BUS.addListener(this::registerCommands);
    }

    public void onServerChat(ServerChatEvent event) {
        if (CommonClass.onChatMessage(event.getPlayer(), event.getRawText())) {
            // A true result cancels the event, so vanilla does not broadcast the message.
            event.setCanceled(true);
        }
    }

    public void registerCommands(RegisterCommandsEvent event) {
        TalkChat.register(event.getDispatcher());
    }
}
