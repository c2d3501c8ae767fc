/*
 * Listener told apart by mode. Mode 22 is the push token task's success listener and resolves its
 * DeferredCallback with the token. Modes 23 (kanvo/devicekey) and 24 (kanvo/update) hand channel
 * calls on to the handler they wrap.
 */
package app.dispatch;

import channels.ChannelResultApi;
import channels.MethodCall;
import channels.MethodCallHandler;
import deferred.DeferredCallback;
import tasks.Task;
import tasks.TaskListener;

public final class DispatchListener implements MethodCallHandler, TaskListener {
    public final int mode;
    public final Object target;

    public DispatchListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onMethodCall(MethodCall call, ChannelResultApi result) {
        ((MethodCallHandler) this.target).onMethodCall(call, result);
    }

    @Override
    public void onDone(Task task) {
        ((DeferredCallback) this.target).resolve(task.result);
    }
}
