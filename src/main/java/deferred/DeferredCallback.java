/*
 * Finishes a push token request. Mode 1 holds the application context and passes the token to the
 * next DeferredCallback. Mode 2 holds the activity and the channel result and answers the token on
 * the UI thread.
 */
package deferred;

import android.app.Activity;

import app.platform.ResultReplyRunnable;
import app.plugin.ChannelResult;

public final class DeferredCallback {
    public final int mode;
    public final Object owner;
    public final Object next;

    public DeferredCallback(int mode, Object owner, Object next) {
        this.mode = mode;
        this.owner = owner;
        this.next = next;
    }

    public void resolve(Object value) {
        if (this.mode == 1) {
            ((DeferredCallback) this.next).resolve(value);
        } else {
            ((Activity) this.owner).runOnUiThread(new ResultReplyRunnable((ChannelResult) this.next, (String) value, 0));
        }
    }
}
