/*
 * Encrypts test data in the form DesUtil.decrypt reads, so tests can put sealed answers in the
 * cache.
 */
package com.zy.advert.polymers.polymer.network;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * The sending side of DesUtil.decrypt, for test data: DES/CBC/PKCS5 with the 8 characters given as
 * key and IV, Base64, URL-encoded.
 */
public final class DesSeal {

    private DesSeal() {
    }

    public static String seal(String desKey, String text) throws Exception {
        byte[] key = desKey.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // The same bytes serve as key and IV, so desKey must be exactly 8 bytes in UTF-8:
        // DESKeySpec rejects fewer, and the CBC IV must be one 8-byte block.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)), new IvParameterSpec(key));
        return URLEncoder.encode(Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))), "UTF-8");
    }
}
