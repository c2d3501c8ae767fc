/*
 * Stand-in for the biometric prompt's crypto object: the signature that a success unlocks.
 */
package crypto;

import java.security.Signature;

public final class CryptoHolder {
    public final Signature signature;

    public CryptoHolder(Signature signature) {
        this.signature = signature;
    }
}
