/*
 * Decrypts a DES-CBC message that arrives as URL-encoded Base64. decrypt removes the URL encoding,
 * decodes the Base64, shortens the key, then passes the bytes to decryptBytes, which uses the same
 * key bytes as both the DES key and the IV. Any failure is rethrown unchecked through sneakyThrow,
 * so callers get the exception without a throws clause.
 */
package com.zy.advert.polymers.polymer.network;

import android.util.Base64;

import java.net.URLDecoder;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtil {

    private static byte[] decryptBytes(String key, byte[] bytes) {
        try {
            DESKeySpec keySpec = new DESKeySpec(key.getBytes());
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = secretKeyFactory.generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // The IV is the key bytes, and CBC needs an 8-byte IV, so decryption only succeeds
            // when the key yields exactly 8 bytes.
            IvParameterSpec iv = new IvParameterSpec(key.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
            return cipher.doFinal(bytes);
        } catch (Exception e) {
            throw sneakyThrow(new Exception(e));
        }
    }

    private static String extractKey(String key) {
        // Null keys and keys under 9 characters pass through unchanged; longer ones keep
        // characters 1 to 8, e.g. "x12345678y" becomes "12345678".
        if (key == null || key.length() < 9) {
            return key;
        }
        return key.substring(1, 9);
    }

    /**
     * @param key   characters 1 to 8 are used as DES key and IV when the key has at least 9 characters
     * @param value URL-encoded Base64 of the DES encrypted data
     * @return String
     */
    public static String decrypt(String key, String value) {
        try {
            key = extractKey(key);
            byte[] byteArray = decryptBytes(key, Base64.decode(URLDecoder.decode(value, "UTF-8").getBytes(), Base64.DEFAULT));
            return new String(byteArray);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast is erased at runtime, so a checked exception leaves unchanged; the method never
        // returns, which lets callers write throw sneakyThrow(...).
        throw (T) throwable;
    }

}
