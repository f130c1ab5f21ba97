/*
 * Encrypts a string with a symmetric cipher and returns the ciphertext as Base64 text, or null if
 * any step throws. The same key string supplies both the key bytes and, through its first 16
 * characters, the IV.
 */
package appsupport;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Encryptor
{
    private static String cipherTransform = StringDecoder.decode("", "");
    private static int blockSize = 16;

    @SuppressWarnings("TryWithIdenticalCatches")
    public static String encrypt(String key, String clear)
    {
        try {
            // A key shorter than 16 characters makes substring throw, and the catch turns that
            // into a null result.
            IvParameterSpec iv = new IvParameterSpec(key.substring(0, blockSize).getBytes(StringDecoder.decode("", "")));
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(StringDecoder.decode("", "")), StringDecoder.decode("", ""));

            Cipher cipher = Cipher.getInstance(StringDecoder.decode("", ""));
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

            byte[] encrypted = cipher.doFinal(clear.getBytes(StringDecoder.decode("", "")));
            return Base64.encodeToString(encrypted , Base64.DEFAULT);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
