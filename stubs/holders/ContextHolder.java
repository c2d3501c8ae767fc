/*
 * Stand-in for Flutter's incoming call handler of a method channel: hands each message to the
 * channel's handler with a ChannelResult that answers through the channel's codec.
 */
package holders;

import app.plugin.ChannelResult;
import channels.ChannelHandlerHolder;
import channels.MethodCall;
import channels.MethodCallHandler;
import results.ResultCallback;

public final class ContextHolder {
    public final ChannelHandlerHolder channelHolder;
    public final MethodCallHandler handler;

    public ContextHolder(ChannelHandlerHolder channelHolder, MethodCallHandler handler) {
        this.channelHolder = channelHolder;
        this.handler = handler;
    }

    public void onMessage(MethodCall call, ResultCallback reply) {
        this.handler.onMethodCall(call, new ChannelResult(2, this, reply));
    }
}
