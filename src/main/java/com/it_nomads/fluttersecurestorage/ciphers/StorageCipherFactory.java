/*
 * The secure storage ciphers. Values are encrypted with AES-GCM under one AES key per install;
 * that key is kept in preferences of its own (so that clearing the values keeps it), wrapped by an RSA key pair in the Android keystore.
 * currentKeyAlgorithm names the key cipher and currentStorageAlgorithm the storage cipher.
 */
package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;

import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;

public final class StorageCipherFactory {
    public enum KeyCipherAlgorithm { RSA_ECB_PKCS1Padding }

    public enum StorageCipherAlgorithm { AES_GCM_NoPadding }

    public static final String WRAPPED_KEY = "FlutterSecureStorageWrappedKey";
    public final KeyCipherAlgorithm currentKeyAlgorithm = KeyCipherAlgorithm.RSA_ECB_PKCS1Padding;
    public final StorageCipherAlgorithm currentStorageAlgorithm = StorageCipherAlgorithm.AES_GCM_NoPadding;
    public final Key secretKey;
    private final SecureRandom random = new SecureRandom();

    public StorageCipherFactory(Context context) throws Exception {
        SharedPreferences preferences = context.getSharedPreferences("FlutterSecureKeyStorage", Context.MODE_PRIVATE);
        String alias = context.getPackageName() + ".FlutterSecureStoragePluginKey";
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        if (!keyStore.containsAlias(alias)) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
            // 3 is KeyProperties.PURPOSE_ENCRYPT | PURPOSE_DECRYPT.
            generator.initialize(new KeyGenParameterSpec.Builder(alias, 3).setKeySize(2048)
                    .setEncryptionPaddings("PKCS1Padding").build());
            generator.generateKeyPair();
        }
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        String wrapped = preferences.getString(WRAPPED_KEY, null);
        if (wrapped != null) {
            rsa.init(Cipher.UNWRAP_MODE, keyStore.getKey(alias, null));
            this.secretKey = rsa.unwrap(Base64.decode(wrapped, Base64.DEFAULT), "AES", Cipher.SECRET_KEY);
        } else {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            this.secretKey = generator.generateKey();
            rsa.init(Cipher.WRAP_MODE, keyStore.getCertificate(alias).getPublicKey());
            preferences.edit().putString(WRAPPED_KEY, Base64.encodeToString(rsa.wrap(this.secretKey), Base64.NO_WRAP)).commit();
        }
    }

    // The output is the 12-byte IV followed by the ciphertext and its tag.
    public byte[] encrypt(byte[] plain) throws Exception {
        byte[] iv = new byte[12];
        this.random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, this.secretKey, new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(plain);
        byte[] out = Arrays.copyOf(iv, 12 + sealed.length);
        System.arraycopy(sealed, 0, out, 12, sealed.length);
        return out;
    }

    public byte[] decrypt(byte[] stored) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, this.secretKey, new GCMParameterSpec(128, stored, 0, 12));
        return cipher.doFinal(stored, 12, stored.length - 12);
    }
}
