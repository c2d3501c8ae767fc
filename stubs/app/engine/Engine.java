/*
 * Stand-in for the Flutter engine: holds the application context and the executor whose messenger
 * carries method calls between the Dart side and the platform channels.
 */
package app.engine;

import android.content.Context;

import app.callback.SuccessCallback;
import app.executor.MessageExecutor;

public final class Engine {
    public final Context context;
    public final MessageExecutor executor;

    public Engine(Context context) {
        this.context = context;
        this.executor = new MessageExecutor(new SuccessCallback(0, null));
    }
}
