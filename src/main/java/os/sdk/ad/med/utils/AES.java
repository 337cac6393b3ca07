/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using the static key
 * bytes and fixed IV held in the class. Both public methods build a fresh key spec on each call
 * through getSecretKey. Encrypt and decrypt therefore stay symmetric only as long as the key bytes
 * are not replaced between calls. Cipher text leaves encrypt and enters decrypt as Base64 text.
 */
package os.sdk.ad.med.utils;

import android.os.Build;
import android.util.Base64;

import androidx.annotation.RequiresApi;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES {
    /** Raw AES key bytes. */
    private static byte[] mSecretKey = "YOUR_AES_KEY_16B".getBytes();
    /** Key algorithm. */
    private static String ALGORITHM = "AES";
    /** Cipher transformation: algorithm/mode/padding. */
    private static String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * Sixteen bytes, because CBC needs an IV equal to the AES block size. Encrypt and decrypt
     * share this same IV, so changing it makes earlier cipher text undecryptable.
     */
    private static byte[] iv = { 'Y','O','U','R','_','A','E','S','_','I','V','_','1','6','B','_' };

    /**
     * Generates a random 128-bit key.
     * @throws NoSuchAlgorithmException
     */
    private static void createSecretKey() throws NoSuchAlgorithmException
    {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(ALGORITHM);
        keyGenerator.init(128);
        SecretKey secretKey = keyGenerator.generateKey();
        // Replaces the key bytes with a fresh random 128-bit key that is kept only in memory, so
        // anything encrypted before the swap can no longer be decrypted.
        mSecretKey = (secretKey == null) ? null : secretKey.getEncoded();
    }
    /*
    * Decrypts Base64-encoded cipher text.
    * */
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public static String decrypt(String content) throws NoSuchAlgorithmException, InvalidKeyException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException{
        Key secretKey = getSecretKey();
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
        byte[] decoderByte = Base64.decode(content, Base64.DEFAULT);
        byte[] plainText = cipher.doFinal(decoderByte);
        // Decodes with the platform default charset, which matches the content.getBytes() call in
        // encrypt.
        return new String(plainText);
    }
    /*
    * Encrypts text and returns it Base64-encoded.
    * */
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public static String encrypt(String content) throws NoSuchAlgorithmException,NoSuchPaddingException, InvalidKeyException,BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException{
        Key secretKey = getSecretKey();
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
        byte[] encodeByte = content.getBytes();
        byte[] cipherText = cipher.doFinal(encodeByte);
        // Base64.DEFAULT wraps long output with line breaks, so callers that compare or embed the
        // string will see newlines in it.
        return Base64.encodeToString(cipherText, Base64.DEFAULT);
    }


    /**
     * Returns the key, generating one if none is set.
     * @return Key the AES key
     * @throws NoSuchAlgorithmException
     */
    private static Key getSecretKey() throws NoSuchAlgorithmException
    {
        if (mSecretKey == null)
        {
            createSecretKey();
        }

        return new SecretKeySpec(mSecretKey, ALGORITHM);
    }


}
