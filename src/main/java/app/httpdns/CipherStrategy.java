/*
 * One method turns a plaintext into a ciphertext. Implementations may throw the JCA exceptions for
 * a bad key, algorithm, padding or block size, and every caller must catch these or pass them on.
 */
package app.httpdns;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * How EncryptingTransform encrypts a payload.
 */
public interface CipherStrategy {
    byte[] encrypt(byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException;
}
