/*
 * The host side of the start, inside Robolectric: installs the keystore stand-in and the default
 * Firebase app as a device would have them, launches MainActivity, and hands it method calls as
 * the Dart side would, running the main looper and any started service until the reply comes.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.engine.DartSide;
import apps.AppProvider;
import com.mirelio.fvm_mobile.KanvoMessagingService;
import com.mirelio.fvm_mobile.MainActivity;
import keystore.AndroidKeyStoreProvider;
import messaging.InstanceManager;
import messaging.RequestTask;
import support.AuthPrompt;

/**
 * Each instance launches its own MainActivity over Robolectric's shared application, so
 * preferences and files written before a restart are still there after it.
 */
public final class Host {
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * restart replaces this controller, and call always reaches the current controller's activity.
     */
    public ActivityController<MainActivity> controller;

    public Host() {
        // Security providers outlive a single Host, so the keystore provider is added only when it
        // is not yet registered.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new AndroidKeyStoreProvider());
        }
        AppProvider.initializeApp(this.app);
        this.controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    public void restart() {
        // The old activity is taken fully down before a new one is set up, so the new activity
        // starts with its own objects over the same application storage.
        this.controller.pause().stop().destroy();
        this.controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    public DartSide call(String channel, String method, Object arguments) {
        // send only starts the call; the reply arrives as loopers and services run, hence the wait
        // on side.done.
        DartSide side = DartSide.send(this.controller.get().engine, channel, method, arguments);
        this.idleUntil(() -> side.done);
        return side;
    }

    public void idleUntil(BooleanSupplier condition) {
        // There is a ten-second cap: if the condition never holds, the loop returns anyway and the
        // caller's assertions judge whatever state is there.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each pass runs pending main-looper work and then any services started meanwhile,
            // since these may post more work or complete the reply.
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            while ((intent = shadowOf(this.app).getNextStartedService()) != null) {
                this.runService(intent);
            }
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                return;
            }
            // A short sleep lets work on other threads advance before the next check; an interrupt
            // ends the wait early.
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void runService(Intent intent) {
        try {
            // The service class is loaded by the intent's component name. Create, one startCommand
            // and destroy then run its whole life in one step.
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, intent).create().startCommand(0, 1).destroy();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    // A message as Firebase delivers it: the given extras on the app's messaging service.
    public List<RequestTask> push(Map<String, Object> extras) {
        // The receive action and an explicit component make the app's messaging service handle the
        // intent as a delivered message.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").setClassName(this.app, KanvoMessagingService.class.getName());
        extras.forEach((key, value) -> {
            // Integers go in as ints so the service can read them with getInt; every other value
            // goes in as its string form.
            if (value instanceof Integer) {
                intent.putExtra(key, (int) value);
            } else {
                intent.putExtra(key, String.valueOf(value));
            }
        });
        // Only requests added by this delivery are returned: the list is sliced from its size
        // before the run and copied, so later sends do not change the result.
        List<RequestTask> sent = InstanceManager.from(this.app).sent;
        int before = sent.size();
        this.runService(intent);
        return new ArrayList<>(sent.subList(before, sent.size()));
    }

    public File updateFile(String name) {
        return new File(new File(this.app.getCacheDir(), "updates"), name);
    }

    // One line of the start: "channel method {json}", or a host step (see Start).
    public String run(String line) throws Exception {
        // The line is split into at most three words, so the third can hold spaces. For example,
        // "put a.apk hello world" writes "hello world" to the update file a.apk.
        String[] words = line.trim().split(" ", 3);
        switch (words[0]) {
            case "prompt":
                // "prompt ok" clears the outcome so prompts succeed; any other word is parsed as
                // the error code, and a word that is not a number throws.
                AuthPrompt.outcome = words[1].equals("ok") ? null : Integer.valueOf(words[1]);
                return "prompt outcome " + words[1];
            case "put": {
                File file = this.updateFile(words[1]);
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), words[2].getBytes(StandardCharsets.UTF_8));
                return "placed " + file;
            }
            case "push": {
                StringBuilder sent = new StringBuilder("service returned; sent:");
                // A push line without JSON delivers an empty message.
                for (RequestTask request : this.push(plain(new JSONObject(words.length > 1 ? words[1] : "{}")))) {
                    sent.append(" ").append(request.data);
                }
                return sent.toString();
            }
            case "restart":
                this.restart();
                return "MainActivity started again";
            case "prefs":
                return String.valueOf(this.app.getSharedPreferences(words[1], 0).getAll());
            default:
                // Any other first word is a channel name and the second a method. After the reply,
                // every started activity is appended, and for content-scheme data the served bytes
                // are read back as UTF-8.
                Object arguments = words.length > 2 ? plain(new JSONObject(words[2])) : null;
                StringBuilder out = new StringBuilder(this.call(words[0], words[1], arguments).toString());
                Intent started;
                while ((started = shadowOf(this.app).getNextStartedActivity()) != null) {
                    out.append("\n  started ").append(started);
                    if ("content".equals(started.getScheme())) {
                        try (InputStream in = this.app.getContentResolver().openInputStream(started.getData())) {
                            out.append(", content reads \"").append(new String(in.readAllBytes(), StandardCharsets.UTF_8)).append('"');
                        }
                    }
                }
                return out.toString();
        }
    }

    /**
     * Nested JSON objects become maps recursively, and JSONObject.NULL becomes null; arrays and
     * other values pass through unchanged.
     */
    static Map<String, Object> plain(JSONObject json) throws Exception {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            map.put(key, value instanceof JSONObject ? plain((JSONObject) value) : value == JSONObject.NULL ? null : value);
        }
        return map;
    }
}
