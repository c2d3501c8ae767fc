/*
 * Runnable told apart by mode. Mode 17 fetches the push token for a FirebaseMessaging instance and
 * sets it, or the failure, on the TaskSource's task. Mode 26 hands a success value on to the
 * result that a ChannelResult wraps.
 */
package common;

import com.google.firebase.messaging.FirebaseMessaging;

import app.plugin.ChannelResult;
import tasks.TaskSource;

public final class RunnableTask implements Runnable {
    public final int mode;
    public final Object target;
    public final Object data;

    public RunnableTask(int mode, Object target, Object data) {
        this.mode = mode;
        this.target = target;
        this.data = data;
    }

    @Override
    public void run() {
        if (this.mode == 17) {
            TaskSource source = (TaskSource) this.data;
            try {
                source.setResult(((FirebaseMessaging) this.target).blockingGetToken());
            } catch (Exception e) {
                source.setException(e);
            }
        } else {
            ((ChannelResult) ((ChannelResult) this.target).callback).success(this.data);
        }
    }
}
