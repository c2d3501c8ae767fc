/*
 * The device key's shared steps: complete answers a pending key call once, and invalidate deletes
 * the key from the Android keystore so that the next publicKey call creates a new one.
 */
package common;

import app.plugin.ChannelResult;

import java.security.KeyStore;
import java.util.Map;

import pending.PendingResult;

public class ResultHelper {
    public static final String KEY_ALIAS = "kanvo_device_key";

    public static void complete(PendingResult pending, ChannelResult result, Map map) {
        synchronized (pending) {
            if (pending.answered) {
                return;
            }
            pending.answered = true;
        }
        result.success(map);
    }

    public static KeyStore androidKeyStore() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        return keyStore;
    }

    public static void invalidate() {
        try {
            androidKeyStore().deleteEntry(KEY_ALIAS);
        } catch (Exception ignored) {
        }
    }
}
