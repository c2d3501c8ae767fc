/*
 * Runnable with three jobs picked by constructor. Mode 0 serves secure-storage method calls
 * against the handler's SharedPrefsManager. Mode 1 runs a SecretCallable and posts its result to a
 * Handler. Mode 2 acknowledges a received message and attaches a completion listener holding a
 * latch. The three Object fields hold different types per mode, and each run branch casts them to
 * what its mode expects. In mode 0 each path answers the ChannelResult once, except a
 * FileNotFoundException, which is only logged.
 */
package app.plugin;

import support.TasksUtil;

import prefs.SharedPrefsManager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.it_nomads.fluttersecurestorage.ciphers.StorageCipherFactory;

import tasks.Task;
import tasks.SuccessCallback;

import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import messaging.ExecutorHolder;
import messaging.RequestTask;
import messaging.InstanceManager;
import messaging.IntentHolder;

import channels.MethodCall;

import callables.SecretCallable;

import posting.ResultPost;

import dispatch.PostResult;

public final class SecureStorageTask implements Runnable {
    public final int mode;
    /**
     * Holds the MethodCall in mode 0, the SecretCallable in mode 1 and the application Context in
     * mode 2.
     */
    public Object context;
    /**
     * Holds the ChannelResult in mode 0, the ResultPost in mode 1 and the IntentHolder in mode 2.
     */
    public Object intent;
    /**
     * Holds the SecureStorageHandler in mode 0, the Handler in mode 1 and the CountDownLatch in
     * mode 2.
     */
    public Object result;

    /**
     * The arguments are stored crosswise: the handler into result, the call into context, and the
     * channel result into intent.
     */
    public SecureStorageTask(SecureStorageHandler handler, MethodCall call, ChannelResult channelResult) {
        this.mode = 0;
        this.result = handler;
        this.context = call;
        this.intent = channelResult;
    }

    public SecureStorageTask() {
        super();
        // Mode 1 stores nothing, so context, intent and result must be set through the public
        // fields before run.
        this.mode = 1;
    }

    public SecureStorageTask(Context appContext, IntentHolder intentHolder, CountDownLatch latch) {
        this.mode = 2;
        this.context = appContext;
        this.intent = intentHolder;
        this.result = latch;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 1: {
                Object secretCallableResult = null;
                try {
                    SecretCallable secretCallable = (SecretCallable) context;
                    // An exception from call() is swallowed and leaves the value null, so the post
                    // below still happens.
                    secretCallableResult = secretCallable.call();
                } catch (Exception ignore) {
                }
                ResultPost resultPost = (ResultPost) (intent);
                Handler handler = (Handler) (result);
                PostResult postResult = new PostResult(21, resultPost, secretCallableResult);
                handler.post(postResult);
                break;
            }
            case 2: {
                IntentHolder intentHolder = (IntentHolder) this.intent;
                Intent messageIntent = intentHolder.intent;
                String messageId = messageIntent.getStringExtra("google.message_id");
                // google.message_id takes precedence, and message_id is read only when it is
                // absent. An empty or missing id skips the acknowledgement and uses
                // TasksUtil.forResult(null).
                boolean empty = TextUtils.isEmpty(messageId == null ? messageIntent.getStringExtra("message_id") : messageId);
                Integer productId = null;
                Task task;
                if (empty) {
                    task = TasksUtil.forResult(null);
                } else {
                    // Acknowledge the handled message to the messaging service.
                    Bundle bundle = new Bundle();
                    Intent idIntent = intentHolder.intent;
                    String idExtra = idIntent.getStringExtra("google.message_id");
                    if (idExtra == null) {
                        idExtra = idIntent.getStringExtra("message_id");
                    }

                    bundle.putString("google.message_id", idExtra);
                    Intent productIntent = intentHolder.intent;
                    if (productIntent.hasExtra("google.product_id")) {
                        // productId stays null when the extra is absent, and then no product id
                        // goes into the bundle. The default 0 is never used because hasExtra was
                        // checked first.
                        productId = productIntent.getIntExtra("google.product_id", 0);
                    }

                    if (productId != null) {
                        bundle.putInt("google.product_id", productId);
                    }

                    Context appContext = (Context) this.context;
                    bundle.putBoolean("supports_message_handled", true);
                    InstanceManager instanceManager = InstanceManager.from(appContext);
                    int requestId;
                    // The counter is read and incremented under the manager's lock, so concurrent
                    // senders get distinct request ids.
                    synchronized (instanceManager) {
                        requestId = instanceManager.counter++;
                    }
                    task = instanceManager.send(new RequestTask(requestId, 2, bundle, 0));
                }
                CountDownLatch latch = (CountDownLatch) this.result;
                // Both branches reach this line, so the latch listener is attached whether or not
                // a message was sent.
                task.onComplete(ExecutorHolder.executor, new SuccessCallback(27, latch));
                break;
            }
            case 0: {
                MethodCall call = (MethodCall) this.context;
                ChannelResult channelResult = (ChannelResult) this.intent;
                SecureStorageHandler handler = (SecureStorageHandler) this.result;
                boolean resetOnError = false;

                try {
                    // Options are applied before any operation, so each call can change the
                    // manager's settings. Null arguments or options throw here and go to the catch
                    // with resetOnError still false.
                    handler.manager.options = (Map) ((Map) call.arguments).get("options");
                    handler.manager.applyOptions();
                    SharedPrefsManager optionsManager = handler.manager;
                    // resetOnError is true only when the value equals the string "true"; a Boolean
                    // true does not match. It is set before the method switch so the catch can use
                    // it.
                    resetOnError = optionsManager.options.containsKey("resetOnError")
                            && optionsManager.options.get("resetOnError").equals("true");

                    switch (call.method) {
                        case "write": {
                            String key = SecureStorageHandler.keyFor(handler, call);
                            String value = (String) ((Map) call.arguments).get("value");
                            if (value != null) {
                                handler.manager.write(key, value);
                                channelResult.success(null);
                                return;
                            }
                            // A write with no value answers error code "null" and stores nothing.
                            channelResult.error("null", null, null);
                            return;
                        }
                        case "read": {
                            String key = SecureStorageHandler.keyFor(handler, call);
                            SharedPrefsManager manager = handler.manager;
                            // ensureLoaded is called before prefs is read in every branch.
                            manager.ensureLoaded();
                            if (manager.prefs.contains(key)) {
                                SharedPrefsManager readManager = handler.manager;
                                readManager.ensureLoaded();
                                String stored = readManager.prefs.getString(key, null);
                                // decrypt is applied only when usesKeyCipher is false. Otherwise
                                // the stored string is returned as is.
                                channelResult.success(!readManager.usesKeyCipher() ? readManager.decrypt(stored) : stored);
                                return;
                            }
                            // A missing key answers null, not an error.
                            channelResult.success(null);
                            return;
                        }
                        case "readAll":
                            channelResult.success(handler.manager.readAll());
                            return;
                        case "containsKey": {
                            String key = SecureStorageHandler.keyFor(handler, call);
                            SharedPrefsManager manager = handler.manager;
                            manager.ensureLoaded();
                            channelResult.success(manager.prefs.contains(key));
                            return;
                        }
                        case "delete": {
                            String key = SecureStorageHandler.keyFor(handler, call);
                            SharedPrefsManager manager = handler.manager;
                            manager.ensureLoaded();
                            SharedPreferences.Editor editor = manager.prefs.edit();
                            editor.remove(key);
                            // apply writes in the background, so success is sent before the
                            // removal may reach disk.
                            editor.apply();
                            channelResult.success(null);
                            return;
                        }
                        case "deleteAll": {
                            SharedPrefsManager manager = handler.manager;
                            manager.ensureLoaded();
                            SharedPreferences.Editor editor = manager.prefs.edit();
                            editor.clear();
                            // When usesKeyCipher is false, the names of the current key and
                            // storage algorithms are written back under the two algorithm keys
                            // after clear, so they survive the wipe.
                            if (!manager.usesKeyCipher()) {
                                StorageCipherFactory ciphers = manager.ciphers;
                                editor.putString("FlutterSecureSAlgorithmKey", ciphers.currentKeyAlgorithm.name());
                                editor.putString("FlutterSecureSAlgorithmStorage", ciphers.currentStorageAlgorithm.name());
                            }
                            editor.apply();
                            channelResult.success(null);
                            return;
                        }
                        default:
                            channelResult.notImplemented();
                            return;
                    }
                } catch (Exception error) {
                    // No reply is sent for this call; the exception is only logged.
                    if (error instanceof FileNotFoundException) {
                        Log.i("Creating sharedPrefs", error.getLocalizedMessage());
                        return;
                    }

                    // With resetOnError set, wipe the stored data instead of reporting the failure.
                    if (resetOnError) {
                        // The reset repeats deleteAll and answers success with "Data has been
                        // reset". If the reset itself fails, that exception is reported instead of
                        // the first one.
                        try {
                            SharedPrefsManager manager = handler.manager;
                            manager.ensureLoaded();
                            SharedPreferences.Editor editor = manager.prefs.edit();
                            editor.clear();
                            if (!manager.usesKeyCipher()) {
                                StorageCipherFactory ciphers = manager.ciphers;
                                editor.putString("FlutterSecureSAlgorithmKey", ciphers.currentKeyAlgorithm.name());
                                editor.putString("FlutterSecureSAlgorithmStorage", ciphers.currentStorageAlgorithm.name());
                            }
                            editor.apply();
                            channelResult.success("Data has been reset");
                            return;
                        } catch (Exception resetError) {
                            StringWriter writer = new StringWriter();
                            resetError.printStackTrace(new PrintWriter(writer));
                            channelResult.error("Exception encountered", call.method, writer.toString());
                            return;
                        }
                    }

                    // The error carries the method name as its message and the full stack trace as
                    // text, for example error("Exception encountered", "read", trace).
                    StringWriter writer = new StringWriter();
                    error.printStackTrace(new PrintWriter(writer));
                    channelResult.error("Exception encountered", call.method, writer.toString());
                    return;
                }
            }
        }
    }
}
