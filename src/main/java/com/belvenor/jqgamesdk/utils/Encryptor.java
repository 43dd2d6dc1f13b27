package com.belvenor.jqgamesdk.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Encrypts the request signature: DES (ECB, PKCS5 padding) with an 8-character key, Base64 out.
 */
public class Encryptor {

    public static String encrypt(String data, String key) throws Exception {
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec uses the first 8 key bytes, throws InvalidKeyException for fewer, and ignores
        // any extra bytes.
        cipher.init(Cipher.ENCRYPT_MODE, keyFactory.generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
        // NO_WRAP keeps the Base64 output on a single line.
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
