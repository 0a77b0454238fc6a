/*
 * Holds crypto and encoding helpers: random digit strings, MD5 and SHA-1 digests, RSA encryption
 * with a public key, and conversion between hex and bytes. The digest and encryption methods
 * return uppercase hex. RSA and SHA-1 first encode the text as GBK. Failures are logged and never
 * thrown: md5 and rsaEncrypt return null, while sha1 returns an empty string.
 */
package com.evrera.pay.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;

import javax.crypto.Cipher;

public class CryptoUtils {
    private static final String TAG = CryptoUtils.class.getSimpleName();
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    private CryptoUtils() {
    }

    /**
     * Each character is an independent SecureRandom digit from 0 to 9. A length of zero or less
     * gives an empty string.
     */
    public static String randomDigits(int length) {
        SecureRandom r = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; ++i) {
            sb.append("" + r.nextInt(10));
        }
        return sb.toString();
    }

    // Each char is truncated to its low byte before hashing; returns uppercase hex or null on failure.
    public static String md5(String textToDigest) {
        try {
            MessageDigest md = MessageDigest
                    .getInstance("MD5");
            char[] chars = textToDigest.toCharArray();
            byte[] in = new byte[chars.length];
            for (int i = 0; i < chars.length; ++i) {
                in[i] = (byte) chars[i];
            }
            byte[] digest = md.digest(in);

            return bytesToHex(digest);
        } catch (Exception e) {
            Logger.log(TAG, e.getMessage(), e);
        }

        return null;
    }

    /**
     * Joins the three parts with "|" in the order encryptedKey, data, key. The parts are not
     * escaped, so a "|" inside one part cannot be told apart from a separator.
     */
    public static String join(String encryptedKey, String data, String key) {
        return encryptedKey + "|" + data + "|" + key;
    }

    /**
     * Uses RSA with PKCS#1 v1.5 padding. The GBK bytes of the text must fit in the key size minus
     * 11 bytes, which is 245 bytes for a 2048-bit key. Longer input makes doFinal throw, and the
     * method then returns null.
     */
    public static String rsaEncrypt(String textToEncrypt, PublicKey key) {
        Cipher cipher;
        String hexString = null;
        try {
            // init cipher
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);

            // encrypt text
            byte[] original = textToEncrypt.getBytes("GBK");
            byte[] encrypted = cipher.doFinal(original);

            hexString = bytesToHex(encrypted);
        } catch (Exception e) {
            Logger.log(TAG, e.getMessage(), e);
        }

        return hexString;
    }

    /**
     * Writes each byte as two uppercase hex digits, high nibble first. The byte is widened to an
     * int with sign extension, so the & 0x0F mask is what keeps just one nibble. For example, the
     * byte -85 (0xAB) gives "AB".
     */
    public final static String bytesToHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer(bytes.length << 1);
        for (int i = 0; i < bytes.length; i++) {
            sb.append(HEX_DIGITS[(bytes[i] >>> 4) & 0x0F]);
            sb.append(HEX_DIGITS[bytes[i] & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * Returns an empty string if SHA-1 or GBK is unavailable.
     */
    public static String sha1(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(s.getBytes("GBK"));

            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            Logger.log(TAG, e.getMessage(), e);
        } catch (UnsupportedEncodingException e) {
            Logger.log(TAG, e.getMessage(), e);
        }

        return "";
    }

    /**
     * Produces the same output as bytesToHex.
     */
    public static String toHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer(bytes.length << 1);
        for (int i = 0; i < bytes.length; i++) {
            sb.append(HEX_DIGITS[(bytes[i] >>> 4) & 0x0F]);
            sb.append(HEX_DIGITS[bytes[i] & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * Reads two characters per byte, so a trailing odd character is ignored. For example, "0AFF"
     * gives {10, -1}, because 255 cast to a byte is -1. A non-hex pair throws
     * NumberFormatException to the caller.
     */
    public final static byte[] hexToBytes(String s) {
        byte[] bytes = new byte[s.length() / 2];

        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer
                    .parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * Encrypts with the public key returned by ContextUtil.getTxPublicKey.
     */
    public static String encryptWithDefaultKey(String text) {
        return CryptoUtils.rsaEncrypt(text, ContextUtil.getTxPublicKey());
    }
}
