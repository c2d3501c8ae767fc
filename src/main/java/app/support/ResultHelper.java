/*
 * kanvo/devicekey (mode 29). publicKey creates, if absent, one EC P-256 signing key in the Android
 * keystore that needs user authentication, and answers its X.509 encoding in Base64. sign inits a
 * SHA256withECDSA signature with that key and shows the biometric prompt with it; the prompt's
 * outcome goes to SignatureAuthCallback, which answers the call.
 */
package app.support;

import android.app.Activity;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.util.Map;

import app.platform.SignatureAuthCallback;
import app.plugin.ChannelResult;
import channels.ChannelResultApi;
import channels.MethodCall;
import channels.MethodCallHandler;
import collections.MapUtils;
import crypto.CryptoHolder;
import pending.PendingResult;
import support.AuthPrompt;
import tuples.KeyValuePair;

public final class ResultHelper extends common.ResultHelper implements MethodCallHandler {
    public final int mode;
    public final Activity activity;

    public ResultHelper(int mode, Activity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    private static KeyStore keyStore() throws Exception {
        KeyStore keyStore = androidKeyStore();
        if (!keyStore.containsAlias(KEY_ALIAS)) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", "AndroidKeyStore");
            // 4 is KeyProperties.PURPOSE_SIGN.
            generator.initialize(new KeyGenParameterSpec.Builder(KEY_ALIAS, 4)
                    .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                    .setDigests("SHA-256")
                    .setUserAuthenticationRequired(true)
                    .build());
            generator.generateKeyPair();
        }
        return keyStore;
    }

    @Override
    public void onMethodCall(MethodCall call, ChannelResultApi result) {
        ChannelResult channelResult = (ChannelResult) result;
        try {
            switch (call.method) {
                case "publicKey": {
                    PublicKey publicKey = keyStore().getCertificate(KEY_ALIAS).getPublicKey();
                    channelResult.success(MapUtils.single(new KeyValuePair("publicKey", Base64.encodeToString(publicKey.getEncoded(), Base64.NO_WRAP))));
                    return;
                }
                case "sign": {
                    byte[] payload = ((String) ((Map) call.arguments).get("payload")).getBytes(StandardCharsets.UTF_8);
                    Signature signature = Signature.getInstance("SHA256withECDSA");
                    signature.initSign((PrivateKey) keyStore().getKey(KEY_ALIAS, null));
                    AuthPrompt.authenticate(new CryptoHolder(signature),
                            new SignatureAuthCallback(signature, payload, this, new PendingResult(), channelResult));
                    return;
                }
                default:
                    channelResult.notImplemented();
            }
        } catch (Exception e) {
            channelResult.success(MapUtils.single(new KeyValuePair("error", "failed")));
        }
    }
}
