/*
 * Checks the device key channel and the update channel through Host. The key tests read the public
 * key twice to see that it is kept, verify ECDSA signatures over UTF-8 payloads with it, and check
 * that prompt outcomes set through AuthPrompt.outcome give the expected error kinds. The install
 * test places a file in the cache updates directory and follows the installer intent through the
 * content provider that serves it, including refused names and paths.
 */
package com.mirelio.fvm_mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;
import support.AuthPrompt;

@RunWith(RobolectricTestRunner.class)
public class DeviceKeyAndUpdateTest {
    /**
     * The reply's first element is the map a device key call answers with; this returns one string
     * field of it.
     */
    private static String field(Host host, String method, Object arguments, String key) {
        return (String) ((Map) host.call("kanvo/devicekey", method, arguments).reply.get(0)).get(key);
    }

    @Test
    public void signaturesVerifyWithTheKeptPublicKey() throws Exception {
        Host host = new Host();
        String encoded = field(host, "publicKey", null, "publicKey");
        assertEquals(encoded, field(host, "publicKey", null, "publicKey"));
        // The public key arrives Base64 encoded in X.509 form, so it decodes straight into an EC
        // public key.
        PublicKey key = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(Base64.decode(encoded, 2)));
        // A null outcome lets the prompt succeed, so sign answers with a signature rather than an
        // error.
        AuthPrompt.outcome = null;
        // The second payload has a non-ASCII character, so a passing verify shows that the signed
        // bytes are the payload's UTF-8 encoding.
        for (String payload : new String[]{"first", "zweite ü"}) {
            Signature verifier = Signature.getInstance("SHA256withECDSA");
            verifier.initVerify(key);
            verifier.update(payload.getBytes(StandardCharsets.UTF_8));
            assertTrue(verifier.verify(Base64.decode(field(host, "sign", Map.of("payload", payload), "signature"), 2)));
        }
    }

    @Test
    public void promptErrorsAnswerTheirKind() {
        Host host = new Host();
        // Each code is paired by index with the error kind it must produce, and two codes both
        // give cancelled. The static outcome is reset to null afterwards so that later prompts
        // succeed.
        int[] codes = {10, 5, 11, 7};
        String[] errors = {"cancelled", "cancelled", "unsupported", "failed"};
        for (int i = 0; i < codes.length; i++) {
            AuthPrompt.outcome = codes[i];
            assertEquals(errors[i], field(host, "sign", Map.of("payload", "p"), "error"));
        }
        AuthPrompt.outcome = null;
    }

    @Test
    public void installOpensTheInstallerOnTheProvidedFile() throws Exception {
        Host host = new Host();
        host.updateFile("a.apk").getParentFile().mkdirs();
        Files.write(host.updateFile("a.apk").toPath(), new byte[]{1, 2, 3});
        assertEquals("success true", host.call("kanvo/update", "install", Map.of("name", "a.apk")).toString());
        Intent intent = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The flags must be exactly a read grant plus a new task, with no write grant.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        try (InputStream in = host.app.getContentResolver().openInputStream(intent.getData())) {
            assertArrayEquals(new byte[]{1, 2, 3}, in.readAllBytes());
        }
        // The provider's query gives the file name in column 0 and its size, 3 bytes, in column 1.
        try (Cursor row = host.app.getContentResolver().query(intent.getData(), null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("a.apk", row.getString(0));
            assertEquals(3, row.getLong(1));
        }
        // Opening the same URI for writing is refused with a SecurityException.
        assertThrows(SecurityException.class, () -> host.app.getContentResolver().openFileDescriptor(intent.getData(), "w"));

        // A name with a parent-directory step and a name with no file behind it both answer false
        // and start nothing. A URI whose encoded path climbs out of the directory gives a null
        // query.
        assertEquals("success false", host.call("kanvo/update", "install", Map.of("name", "../x.apk")).toString());
        assertEquals("success false", host.call("kanvo/update", "install", Map.of("name", "missing.apk")).toString());
        assertNull(shadowOf(host.app).getNextStartedActivity());
        assertNull(host.app.getContentResolver().query(Uri.parse("content://com.mirelio.fvm_mobile.updates/..%2Fa.apk"), null, null, null, null));
    }
}
