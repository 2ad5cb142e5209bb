/*
 * Encrypts each payload by handing it to its CipherStrategy; any cipher exception reaches the
 * caller unchanged.
 */
package app.httpdns;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class EncryptingTransform extends Transform {

	/**
	 * Starts as a DefaultCipher; it is public, so another strategy can be set before transform
	 * runs.
	 */
	public CipherStrategy cipher = new DefaultCipher();
	
	public EncryptingTransform(Transform next) {
		super(next);
	}

	@Override
	public byte[] transform(byte[] data) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		return cipher.encrypt(data);
	}

}
