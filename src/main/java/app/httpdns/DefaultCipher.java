/*
 * Passes the whole payload to CryptoUtil.aesEncrypt and returns its result unchanged, adding no
 * state and no checks of its own.
 */
package app.httpdns;

/**
 * The SDK's own AES (CryptoUtil.aesEncrypt). Its IV, key and cipher names are hidden in the
 * sources (see README), so it gives null.
 */
public class DefaultCipher implements CipherStrategy {
    @Override
    public byte[] encrypt(byte[] data) {
        return CryptoUtil.aesEncrypt(data);
    }
}
