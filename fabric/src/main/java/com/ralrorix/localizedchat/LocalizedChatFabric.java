/*
 * Sets up the Fabric side: registers the AutoConfig holder with a TOML serializer and keeps
 * ConfigCache in step with it. It also registers TalkChat's commands with the dispatcher and
 * screens chat messages through CommonClass.
 */
package com.ralrorix.localizedchat;

import com.ralrorix.localizedchat.commands.TalkChat;
import com.ralrorix.localizedchat.config.FabricChatConfig;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.ConfigHolder;
import me.shedaniel.autoconfig.serializer.Toml4jConfigSerializer;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.world.InteractionResult;

public class LocalizedChatFabric implements ModInitializer {

    public static ConfigHolder<FabricChatConfig> config;

    @Override
    public void onInitialize() {
        config = AutoConfig.register(FabricChatConfig.class, Toml4jConfigSerializer::new);
        // Runs on every reload, keeping ConfigCache in step with the holder. register has already
        // done the first load, so the cache is filled once here.
        config.registerLoadListener((manager, data) -> {
            ConfigCache.updateCache();
            return InteractionResult.PASS;
        });
        ConfigCache.updateCache();

        CommandRegistrationCallback.EVENT.register((dispatcher, buildContext, environment) ->
                TalkChat.register(dispatcher));

        ServerMessageEvents.ALLOW_CHAT_MESSAGE.register((message, sender, params) -> {
            // The cache is refreshed before each chat message is handled. Returning false from
            // this event stops the message from being broadcast, which happens when
            // CommonClass.onChatMessage returns true.
            ConfigCache.updateCache();
            return !CommonClass.onChatMessage(sender, message.decoratedContent().getString());
        });
    }
}
