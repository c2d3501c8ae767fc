/*
 * Stand-in for Flutter's method channel: a name on a messenger and the codec that turns replies
 * into envelopes. register sets the channel's call handler on the messenger.
 */
package channels;

import app.callback.SuccessCallback;
import holders.ContextHolder;

public class ChannelHandlerHolder {
    public final SuccessCallback messenger;
    public final String name;
    public final ReplyCodec handler = new ReplyCodec();

    public ChannelHandlerHolder(SuccessCallback messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void register(MethodCallHandler handler) {
        this.messenger.handlers.put(this.name, new ContextHolder(this, handler));
    }
}
