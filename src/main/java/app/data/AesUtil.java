/*
 * Encrypts text with AES/CBC/PKCS5Padding using the key and IV held in its public static fields,
 * and returns the ciphertext encoded by Base64Util; any failure is rethrown unchecked.
 */
package app.data;

import app.codec.Base64Util;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {


    public static String secretKey = "YOUR_AES_KEY_16B";
    public static String charsetName = "UTF-8";
    public static String algorithmName = "AES";
    public static String ivValue = "osiVSvCazMfFcNH7";

    public static String encrypt(String text) {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(128);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secretKey.getBytes(), algorithmName), new IvParameterSpec(ivValue.getBytes()));
            // Padding always adds bytes up to the next 16-byte block: 5 bytes of text give 16
            // bytes of ciphertext, and 16 bytes give 32.
            byte[] encrypted = cipher.doFinal(text.getBytes(charsetName));
            return Base64Util.encode(encrypted);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
