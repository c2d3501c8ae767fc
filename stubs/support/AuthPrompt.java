/*
 * Stand-in for the biometric prompt (a device sensor): no one touches a sensor here, so the
 * outcome is set beforehand, null for a success or a BiometricPrompt error code. The outcome is
 * delivered on the main thread, as the prompt does.
 */
package support;

import android.os.Handler;
import android.os.Looper;

import auth.AuthResult;
import crypto.CryptoHolder;

public final class AuthPrompt {
    public static volatile Integer outcome;

    public static void authenticate(CryptoHolder crypto, AuthCallback callback) {
        Integer errorCode = outcome;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (errorCode == null) {
                callback.onAuthenticationSucceeded(new AuthResult(crypto));
            } else {
                callback.onAuthenticationError(errorCode, "error " + errorCode);
            }
        });
    }
}
