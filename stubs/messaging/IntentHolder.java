/*
 * Stand-in for the messaging library's holder of a received message intent.
 */
package messaging;

import android.content.Intent;

public final class IntentHolder {
    public final Intent intent;

    public IntentHolder(Intent intent) {
        this.intent = intent;
    }
}
