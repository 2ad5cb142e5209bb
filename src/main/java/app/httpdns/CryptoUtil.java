/*
 * Hashing and symmetric encryption helpers. encodeString returns an MD5 hex digest; encryptBase64
 * encrypts the text's bytes with aesEncrypt and Base64-encodes the result. aesEncrypt rebuilds its
 * key on every call: each Base64 key part becomes a big-endian int, packIntsToString scrambles
 * those ints into characters, and the bytes of those characters form the key. Every method returns
 * null on failure instead of throwing.
 */
package app.httpdns;

import app.codec.Base64Util;
import app.digest.Md5Util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil {
  /**
   * Filled on the first encryption and reused after that.
   */
  public static byte[] ivBytes;

  public static String[] keyParts = {"", "", "", "", "", "", "", ""};

  public static String encodeString(String text) {
    try {
      return Md5Util.md5Hex(text);
    } catch (Exception exception) {
      return null;
    }
  }

  public static String encryptBase64(String text) {
    try {
      return Base64Util.encode(aesEncrypt(text.getBytes("")));
    } catch (Throwable throwable) {
      return null;
    }
  }

  public static byte[] aesEncrypt(byte[] data) {
    try {
      if (ivBytes == null)
        ivBytes = StringDecoder.decode("").getBytes(); 
      IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes);
      int[] packed = new int[8];
      for (int i = 0; i < keyParts.length; i++) {
        byte[] partBytes = Base64Util.decode(keyParts[i]);
        // Bytes 0 to 3 become the int's most to least significant bytes, and the masks stop sign
        // extension; bytes 0x12, 0x34, 0x56, 0x78 give 0x12345678. Only the first four bytes of
        // each part are used.
        packed[i] = (partBytes[2] & 0xFF) << 8 | partBytes[0] << 24 & 0xFF000000 | (partBytes[1] & 0xFF) << 16 | partBytes[3] & 0xFF;
      } 
      byte[] keyBytes = packIntsToString(packed).getBytes("");
      SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, StringDecoder.decode(""));
      Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
      // Mode 1 is Cipher.ENCRYPT_MODE.
      cipher.init(1, secretKeySpec, ivParameterSpec);
      return cipher.doFinal(data);
    } catch (Exception exception) {
      exception.printStackTrace();
      return null;
    } 
  }

  // Swaps adjacent bit pairs of each int, rotates it left by its index and emits it as four chars.
  public static String packIntsToString(int[] values) {
    StringBuilder stringBuilder = new StringBuilder();
    for (int i = 0; i < values.length; i++) {
      int value = values[i];
      int mask = 1;
      for (int k = 0; k < 15; k++) {
        // After 15 steps the mask is 0x55555555, the even bit positions, so the next line swaps
        // each even bit with the odd bit above it; 0b01 becomes 0b10.
        mask = mask << 2 | 1;
      } 
      int swapped = (value & mask) << 1 | (mask << 1 & value) >>> 1;
      int highMask = 0;
      for (int k = 0; k < i; k++) {
        // After i steps highMask has its top i bits set (i = 2 gives 0xC0000000): these are the
        // bits that wrap around in the rotation. For i = 0 the mask is zero, so the shift by 32,
        // which Java reduces to 0, adds nothing.
        highMask = highMask >> 1 | 0x80000000;
      } 
      int rotated = swapped << i | (swapped & highMask) >>> 32 - i;
      char[] chars = new char[4];
      for (int k = 0; k < 4; k++) {
        int position = 4 - k - 1;
        // Filling from the last position writes the int most significant byte first, with each
        // char in the range 0 to 255.
        chars[position] = (char)(rotated >>> k * 8 & 0xFF);
        char c = chars[position];
        String str = " ";
        for (int n = 0; n < 32; n++)
          str = str + ((Integer.MIN_VALUE >>> n & c) >>> 31 - n);
      } 
      stringBuilder.append(new String(chars));
    } 
    return stringBuilder.toString();
  }
}
