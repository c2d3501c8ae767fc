/*
 * The secure storage plugin's store: SharedPreferences whose values are encrypted by the ciphers
 * of StorageCipherFactory. The preferences and the ciphers are opened once, on first use.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.it_nomads.fluttersecurestorage.ciphers.StorageCipherFactory;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.plugin.SecureStorageHandler;

public final class SharedPrefsManager {
    public final Context context;
    public Map options;
    public SharedPreferences prefs;
    public StorageCipherFactory ciphers;
    public String prefsName = "FlutterSecureStorage";

    public SharedPrefsManager(Context context) {
        this.context = context;
    }

    // The preferences file may be named in the options; it is read before the store is opened.
    public void applyOptions() {
        Object name = this.options.get("sharedPreferencesName");
        if (this.prefs == null && name instanceof String && !((String) name).isEmpty()) {
            this.prefsName = (String) name;
        }
    }

    public void ensureLoaded() throws Exception {
        if (this.prefs != null) {
            return;
        }
        SharedPreferences preferences = this.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
        StorageCipherFactory loaded = new StorageCipherFactory(this.context);
        preferences.edit()
                .putString("FlutterSecureSAlgorithmKey", loaded.currentKeyAlgorithm.name())
                .putString("FlutterSecureSAlgorithmStorage", loaded.currentStorageAlgorithm.name())
                .apply();
        this.ciphers = loaded;
        this.prefs = preferences;
    }

    // Values always go through the ciphers here; no store encrypts them by itself in this build.
    public boolean usesKeyCipher() {
        return false;
    }

    public void write(String key, String value) throws Exception {
        this.ensureLoaded();
        String stored = this.usesKeyCipher() ? value
                : Base64.encodeToString(this.ciphers.encrypt(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        this.prefs.edit().putString(key, stored).apply();
    }

    public String decrypt(String stored) throws Exception {
        this.ensureLoaded();
        return new String(this.ciphers.decrypt(Base64.decode(stored, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }

    public Map<String, String> readAll() throws Exception {
        this.ensureLoaded();
        Map<String, String> all = new HashMap<>();
        for (Map.Entry<String, ?> entry : this.prefs.getAll().entrySet()) {
            String key = entry.getKey();
            if (key.startsWith(SecureStorageHandler.KEY_PREFIX)) {
                String value = (String) entry.getValue();
                all.put(key.substring(SecureStorageHandler.KEY_PREFIX.length()), this.usesKeyCipher() ? value : this.decrypt(value));
            }
        }
        return all;
    }
}
