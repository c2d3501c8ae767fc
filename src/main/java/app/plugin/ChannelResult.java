/*
 * Adapts the three ChannelResultApi replies to one of three targets chosen by mode. Mode 0 wraps
 * another result and re-posts every reply onto the Handler in target. Mode 1 logs errors under
 * "RestorationChannel", drops notImplemented, and on success stores the callback bytes into the
 * ByteHolder target. Other modes turn each reply into a value from the channel handler reached
 * through the ContextHolder, and complete the ResultCallback with it.
 */
package app.plugin;

import threading.MainThreadTask;

import common.RunnableTask;

import results.ResultCallback;

import holders.ContextHolder;

import channels.ChannelResultApi;

import buffers.ByteHolder;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class ChannelResult implements ChannelResultApi {
    public final int mode;
    public final Object target;
    public final Object callback;

    public ChannelResult(int mode, Object target, Object callback) {
        this.mode = mode;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public void notImplemented() {
        switch (this.mode) {
            case 0:
                ((Handler) this.target).post(new MainThreadTask(26, this.callback));
                break;
            case 1:
                break;
            default:
                ((ResultCallback) this.callback).complete(null);
        }
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        switch (this.mode) {
            case 0:
                ((Handler) this.target).post(new CameraCaptureRunnable(this, errorCode, errorMessage, errorDetails, 0));
                break;
            case 1:
                // The details argument is not logged, only the code and the message.
                Log.e("RestorationChannel", "Error " + errorCode + " while sending restoration data to framework: " + errorMessage);
                break;
            default:
                ((ResultCallback) this.callback).complete
                    (((ContextHolder) this.target).channelHolder.handler.error(errorCode, errorMessage, errorDetails));
        }
    }

    @Override
    public void success(Object data) {
        switch (this.mode) {
            case 0:
                ((Handler) this.target).post(new RunnableTask(26, this, data));
                break;
            case 1:
                ((ByteHolder) this.target).bytes = (byte[]) this.callback;
                break;
            default:
                ((ResultCallback) this.callback).complete
                    (((ContextHolder) this.target).channelHolder.handler.success(data));
        }
    }

    public ChannelResult(ChannelResult channelResult) {
        // Wrapping constructor: mode 0 with a Handler on the main Looper, so replies to
        // channelResult are queued on the main thread.
        this(0, new Handler(Looper.getMainLooper()), channelResult);
    }
}
