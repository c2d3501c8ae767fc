/*
 * Stand-in for the Dart side of the app: sends one method call on a named channel through the
 * engine's messenger and keeps the reply envelope (null when the call is not implemented, [value]
 * on success, [code, message, details] on error).
 */
package app.engine;

import java.util.List;

import channels.MethodCall;
import results.ResultCallback;

public final class DartSide implements ResultCallback {
    public volatile boolean done;
    public volatile List<?> reply;

    public static DartSide send(Engine engine, String channel, String method, Object arguments) {
        DartSide side = new DartSide();
        engine.executor.messenger.send(channel, new MethodCall(method, arguments), side);
        return side;
    }

    @Override
    public void complete(Object reply) {
        this.reply = (List<?>) reply;
        this.done = true;
    }

    @Override
    public String toString() {
        if (!this.done) {
            return "no reply";
        }
        if (this.reply == null) {
            return "notImplemented";
        }
        return this.reply.size() == 1 ? "success " + this.reply.get(0) : "error " + this.reply;
    }
}
