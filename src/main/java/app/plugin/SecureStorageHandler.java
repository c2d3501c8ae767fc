/*
 * The secure storage plugin's call handler. Each call runs as a SecureStorageTask on one worker
 * thread, and its replies go back to the main thread through a wrapping ChannelResult. Stored keys
 * are the call's key behind a fixed prefix.
 */
package app.plugin;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import channels.ChannelResultApi;
import channels.MethodCall;
import channels.MethodCallHandler;
import prefs.SharedPrefsManager;

public final class SecureStorageHandler implements MethodCallHandler {
    public static final String KEY_PREFIX = "kanvo_secure_";
    public final SharedPrefsManager manager;
    public final ExecutorService worker = Executors.newSingleThreadExecutor();

    public SecureStorageHandler(Context context) {
        this.manager = new SharedPrefsManager(context);
    }

    public static String keyFor(SecureStorageHandler handler, MethodCall call) {
        return KEY_PREFIX + ((Map) call.arguments).get("key");
    }

    @Override
    public void onMethodCall(MethodCall call, ChannelResultApi result) {
        this.worker.execute(new SecureStorageTask(this, call, new ChannelResult((ChannelResult) result)));
    }
}
