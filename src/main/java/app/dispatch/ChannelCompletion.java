/*
 * Failure listener of the push token task (mode 14): logs the failure and answers a null token.
 */
package app.dispatch;

import android.content.Context;
import android.util.Log;

import deferred.DeferredCallback;
import tasks.Task;
import tasks.TaskListener;

public final class ChannelCompletion implements TaskListener {
    public final int mode;
    public final DeferredCallback callback;
    public final Context context;

    public ChannelCompletion(int mode, DeferredCallback callback, Context context) {
        this.mode = mode;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onDone(Task task) {
        Log.w("AppPush", "FCM token fetch failed", task.exception);
        this.callback.resolve(null);
    }
}
