/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a 256-bit key
 * derived by PBKDF2 with HMAC-SHA1 from a fixed password and salt and a fixed 16-byte IV, so every
 * instance holds the same key and IV. Both constructors build that same state. encrypt returns
 * Base64 text without line breaks and decrypt reverses it, each re-initialising the one shared
 * Cipher before use.
 */
package com.fendefen.formation.helpers;

import android.util.Base64;

import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class LoginEncryption {

    /**
     * A Cipher keeps state between init and doFinal, so concurrent encrypt and decrypt calls on
     * one instance would interleave on this object.
     */
    private final Cipher cipher;
    private SecretKey secret;
    private IvParameterSpec ivParameterSpec;

    public LoginEncryption() throws Exception {
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        //below is PBKDF2 key generation implementation code
        char[] password = "lca2DL3Yho9SBkHq65O3C78UpufbjQ7e2Jfa8ZV4Ty5=".toCharArray();
        String strSalt = "43uikhfaJiG9Lz8T51w9MA==";
        // The salt is the raw bytes of the string in the default charset, not a Base64 decoding of
        // it.
        byte[] salt = strSalt.getBytes(); // Generate a 256-bit key
        final int outputKeyLength = 256;
        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        // Two iterations with a 256-bit output length give 32 key bytes.
        KeySpec keySpec = new PBEKeySpec(password, salt, 2, outputKeyLength);
        SecretKey secretKey = secretKeyFactory.generateSecret(keySpec);
        // The 32 encoded bytes are what make this an AES-256 key for the cipher.
        secret = new SecretKeySpec(secretKey.getEncoded(), "AES256");
        String strIV = "@Kha2wa65a6sDsJi";
        // The 16 ASCII characters give exactly the 16 bytes that CBC needs as an IV for AES's
        // 16-byte block.
        byte[] iv = strIV.getBytes();
        ivParameterSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.ENCRYPT_MODE, secret, ivParameterSpec);
    }

    public LoginEncryption(boolean isDMS) throws Exception {
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        //below is PBKDF2 key generation implementation code
        char[] password = "lca2DL3Yho9SBkHq65O3C78UpufbjQ7e2Jfa8ZV4Ty5=".toCharArray();
        String strSalt = "43uikhfaJiG9Lz8T51w9MA==";
        byte[] salt = strSalt.getBytes(); // Generate a 256-bit key
        final int outputKeyLength = 256;
        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        KeySpec keySpec = new PBEKeySpec(password, salt, 2, outputKeyLength);
        SecretKey secretKey = secretKeyFactory.generateSecret(keySpec);
        secret = new SecretKeySpec(secretKey.getEncoded(), "AES256");
        String strIV = "@Kha2wa65a6sDsJi";
        byte[] iv = strIV.getBytes();
        ivParameterSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.ENCRYPT_MODE, secret, ivParameterSpec);
    }


    public String encrypt(String plainText) throws Exception {
        // Re-initialising resets the cipher to the fixed IV before each call, so equal plaintexts
        // always give equal ciphertexts, and an earlier decrypt call leaves no decrypt mode
        // behind.
        cipher.init(Cipher.ENCRYPT_MODE, secret, ivParameterSpec);
        byte[] cipherText = cipher.doFinal(plainText.getBytes("UTF-8"));
        return Base64.encodeToString(cipherText, Base64.NO_WRAP);
    }

    public String decrypt(String encryptedText) throws Exception {
        cipher.init(Cipher.DECRYPT_MODE, secret, ivParameterSpec);
        // Base64.DEFAULT decoding also accepts the NO_WRAP output of encrypt; the decrypted bytes
        // become a String in the platform default charset.
        return new String(cipher.doFinal(Base64.decode(encryptedText, Base64.DEFAULT)));
    }

}
