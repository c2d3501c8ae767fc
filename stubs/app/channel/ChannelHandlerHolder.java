/*
 * Stand-in for Flutter's method channel as the app names it; the channel itself is
 * channels.ChannelHandlerHolder.
 */
package app.channel;

import app.callback.SuccessCallback;

public final class ChannelHandlerHolder extends channels.ChannelHandlerHolder {
    public ChannelHandlerHolder(SuccessCallback messenger, String name) {
        super(messenger, name);
    }
}
