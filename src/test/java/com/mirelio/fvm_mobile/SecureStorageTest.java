/*
 * Runs the secure storage plugin's channel through Host, as the Dart side calls it. One test
 * writes values, checks that none is kept as plain text, and restarts the activity; it then reads,
 * lists, checks, deletes and clears the values. The other test spoils a stored value and checks
 * that a read fails unless resetOnError is set.
 */
package com.mirelio.fvm_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class SecureStorageTest {
    private static final String CHANNEL = "plugins.it_nomads.com/flutter_secure_storage";

    /**
     * Arguments always carry key, value and options, even when they are null or empty; the reply's
     * string form shows its outcome.
     */
    private static String call(Host host, String method, String key, String value, Map<String, Object> options) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("key", key);
        arguments.put("value", value);
        arguments.put("options", options);
        return host.call(CHANNEL, method, arguments).toString();
    }

    private static String call(Host host, String method, String key, String value) {
        return call(host, method, key, value, Map.of());
    }

    @Test
    public void valuesAreStoredEncryptedAndSurviveARestart() {
        Host host = new Host();
        assertEquals("success null", call(host, "write", "a", "one"));
        assertEquals("success null", call(host, "write", "b", "two"));
        // A null value is refused with an error reply whose three parts are null.
        assertEquals("error [null, null, null]", call(host, "write", "c", null));
        SharedPreferences prefs = host.app.getSharedPreferences("FlutterSecureStorage", 0);
        // No stored entry, the algorithm names included, may equal a plain value.
        for (Object stored : prefs.getAll().values()) {
            assertFalse(stored.equals("one") || stored.equals("two"));
        }
        // The restart sets up a fresh activity, so the reads that follow go through a store opened
        // anew over the same preferences file.
        host.restart();
        assertEquals("success one", call(host, "read", "a", null));
        // readAll strips the key prefix and decrypts each value, giving back the plain keys a and
        // b.
        assertEquals("success {a=one, b=two}", call(host, "readAll", null, null));
        assertEquals("success true", call(host, "containsKey", "b", null));
        assertEquals("success null", call(host, "delete", "b", null));
        assertEquals("success false", call(host, "containsKey", "b", null));
        assertEquals("success null", call(host, "read", "b", null));
        assertEquals("success null", call(host, "deleteAll", null, null));
        assertEquals("success {}", call(host, "readAll", null, null));
        // The key algorithm name is recorded in the preferences when the store is first loaded.
        assertEquals("RSA_ECB_PKCS1Padding", prefs.getString("FlutterSecureSAlgorithmKey", null));
        assertEquals("notImplemented", call(host, "rename", "a", null));
    }

    @Test
    public void undecryptableValuesFailOrReset() {
        Host host = new Host();
        call(host, "write", "a", "one");
        SharedPreferences prefs = host.app.getSharedPreferences("FlutterSecureStorage", 0);
        String storedKey = null;
        // Only a was written, so the one key outside the algorithm prefix is a's stored entry.
        for (String key : prefs.getAll().keySet()) {
            if (!key.startsWith("FlutterSecureSAlgorithm")) {
                storedKey = key;
            }
        }
        // Overwriting it with a fixed Base64 string leaves a value that the read cannot decrypt.
        prefs.edit().putString(storedKey, "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA").commit();
        String failed = call(host, "read", "a", null);
        // Only the part up to the second comma is compared: the error's first two parts, the
        // second naming the read.
        assertEquals("error [Exception encountered, read", failed.substring(0, failed.indexOf(',', failed.indexOf(',') + 1)));
        // With resetOnError the read answers a reset message instead of failing, and readAll then
        // shows an empty store.
        assertEquals("success Data has been reset", call(host, "read", "a", null, Map.of("resetOnError", "true")));
        assertEquals("success {}", call(host, "readAll", null, null));
    }
}
