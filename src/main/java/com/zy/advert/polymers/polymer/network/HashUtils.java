/*
 * Both public methods go through hex, which digests the text's UTF-8 bytes and writes two
 * lowercase hex digits for each byte.
 */
package com.zy.advert.polymers.polymer.network;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Keys and signs of the ad server exchanges: hash is the lowercase hex MD5, digest the lowercase
 * hex SHA-256, both of the UTF-8 bytes.
 */
public class HashUtils {

    public static String hash(String text) {
        return hex("MD5", text);
    }

    public static String digest(String text) {
        return hex("SHA-256", text);
    }

    private static String hex(String algorithm, String text) {
        try {
            // String.valueOf turns a null text into "null", so hashing null gives the hash of
            // those four letters instead of throwing.
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            // MD5 gives 16 bytes, so 32 characters; SHA-256 gives 32 bytes, so 64.
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking makes the byte unsigned: byte -1 becomes 255 and prints as ff, while 10
                // prints as 0a.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must offer MD5 and SHA-256.
            throw new IllegalStateException(e);
        }
    }
}
