/*
 * Turns the outcome of a biometric prompt into a one-entry map that answers a pending channel
 * call. An error becomes an "error" string. On success, the stored payload is signed and returned
 * Base64-encoded under "signature". Both overridden callbacks end in one ResultHelper.complete
 * call with the pending result and channel result held in the fields.
 */
package app.platform;

import common.ResultHelper;

import collections.MapUtils;

import crypto.CryptoHolder;

import support.AuthCallback;

import pending.PendingResult;

import tuples.KeyValuePair;

import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.util.Base64;

import java.security.Signature;
import java.util.Map;

import app.plugin.ChannelResult;
import auth.AuthResult;

public final class SignatureAuthCallback extends AuthCallback {
    /**
     * Fallback signer, used only when the authentication result carries no unlocked signature.
     */
    public final Signature signature;
    /**
     * Bytes fed to the signer on success. They are signed as given, with a single update call.
     */
    public final byte[] payload;
    public final PendingResult pendingResult;
    public final ChannelResult channelResult;

    public SignatureAuthCallback(Signature signature, byte[] bytes, ResultHelper resultHelper, PendingResult pendingResult, ChannelResult channelResult) {
        this.signature = signature;
        this.payload = bytes;
        this.pendingResult = pendingResult;
        this.channelResult = channelResult;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // Codes map to three strings. 1, 11, 12, 14 and 15 give "unsupported". 5, 10 and 13 give
        // "cancelled". Any other code, for example 7, gives "failed". errString is not sent back.
        String error;
        if (errorCode != 1) {
            if (errorCode != 5) {
                switch (errorCode) {
                    case 10:
                    case 13:
                        error = "cancelled";
                        break;
                    case 11:
                    case 12:
                    case 14:
                    case 15:
                        error = "unsupported";
                        break;
                    default:
                        error = "failed";
                }
            } else {
                error = "cancelled";
            }
        } else {
            error = "unsupported";
        }

        Map<String, Object> map = MapUtils.single(new KeyValuePair("error", error));
        ResultHelper.complete(this.pendingResult, this.channelResult, map);
    }

    @Override
    public void onAuthenticationSucceeded(AuthResult authResult) {
        // Prefer the signature unlocked by the prompt, fall back to the one given up front.
        Signature activeSignature = null;
        CryptoHolder crypto = authResult.crypto;
        if (crypto != null) {
            activeSignature = (Signature) crypto.signature;
        }

        if (activeSignature == null) {
            activeSignature = this.signature;
        }

        // update must come before sign on the same Signature object. An exception from either call
        // ends in the catch below, as does a null signer (a NullPointerException).
        try {
            activeSignature.update(this.payload);
            byte[] signed = activeSignature.sign();
            // NO_WRAP is passed to encodeToString. A 64-byte signature, for example, becomes 88
            // Base64 characters.
            String encoded = Base64.encodeToString(signed, Base64.NO_WRAP);
            ResultHelper.complete(this.pendingResult, this.channelResult, MapUtils.single(new KeyValuePair("signature", encoded)));
        } catch (Exception e) {
            // A permanently invalidated key first runs ResultHelper.invalidate and then replies
            // "key_invalidated". Every other failure replies "failed".
            if (e instanceof KeyPermanentlyInvalidatedException) {
                ResultHelper.invalidate();
                ResultHelper.complete(this.pendingResult, this.channelResult, MapUtils.single(new KeyValuePair("error", "key_invalidated")));
            } else {
                ResultHelper.complete(this.pendingResult, this.channelResult, MapUtils.single(new KeyValuePair("error", "failed")));
            }
        }
    }
}
