/*
 * Stand-in for the messaging library's request to Play services: an id, a request kind, its data
 * and flags.
 */
package messaging;

import android.os.Bundle;

public final class RequestTask {
    public final int id;
    public final int what;
    public final Bundle data;
    public final int flags;

    public RequestTask(int id, int what, Bundle data, int flags) {
        this.id = id;
        this.what = what;
        this.data = data;
        this.flags = flags;
    }
}
