/*
 * Stand-in for the biometric prompt's authentication result: the crypto object it unlocked.
 */
package auth;

import crypto.CryptoHolder;

public final class AuthResult {
    public final CryptoHolder crypto;

    public AuthResult(CryptoHolder crypto) {
        this.crypto = crypto;
    }
}
