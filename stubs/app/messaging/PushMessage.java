/*
 * Stand-in for Firebase's RemoteMessage: the extras of a received message.
 */
package app.messaging;

import android.os.Bundle;

public final class PushMessage {
    public final Bundle data;

    public PushMessage(Bundle data) {
        this.data = data;
    }
}
