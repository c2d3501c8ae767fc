/*
 * Stand-in for the biometric prompt's authentication callback.
 */
package support;

import auth.AuthResult;

public abstract class AuthCallback {
    public void onAuthenticationError(int errorCode, CharSequence errString) {
    }

    public void onAuthenticationSucceeded(AuthResult result) {
    }
}
