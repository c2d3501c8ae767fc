/*
 * Registers the plugins that the app holds on an engine: the secure storage plugin on its channel.
 */
package app.plugins;

import app.channel.ChannelHandlerHolder;
import app.engine.Engine;
import app.plugin.SecureStorageHandler;

public final class PluginRegistry {
    public static void registerAll(Engine engine) {
        new ChannelHandlerHolder(engine.executor.messenger, "plugins.it_nomads.com/flutter_secure_storage")
                .register(new SecureStorageHandler(engine.context));
    }
}
