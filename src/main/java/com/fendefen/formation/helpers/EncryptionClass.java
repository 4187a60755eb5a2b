package com.fendefen.formation.helpers;

import com.fendefen.formation.classes.DMSSecurity;

import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class EncryptionClass {

    // The customer key the address look-up hashes with its transaction number (AddressRow)
    private static final String CUSTOMER_KEY = "APP_CUSTOMER_KEY_PLACEHOLDER";

    /**
     * The "vstrEncrypt" value: the customer key joined with the transaction number that is sent
     * beside it as "vstrTransactionId", hashed like the address look-up's "Encryption".
     */
    public static String encryptTransactionId() {
        // The key comes first and the transaction number second. Swapping them hashes different
        // text and gives a different value.
        return encryptMD5(CUSTOMER_KEY + NetworkClient.TRANSACTION_ID);
    }

    /**
     * Lower-case hex MD5, as DMSSecurity sends its MD5.
     */
    public static String encryptMD5(String value) {
        // Lower-casing with Locale.ROOT gives the same result whatever the device language is.
        return DMSSecurity.INSTANCE.hashMD5(value).toLowerCase(Locale.ROOT);
    }

    /**
     * Hex SHA-256; the stored offline password is compared with this exact output.
     */
    public static String encryptSHA256String(String value) {
        try {
            return DMSSecurity.INSTANCE.hashSHA256(value);
        } catch (NoSuchAlgorithmException e) {
            // Becomes an unchecked exception so that callers need no try/catch for this.
            throw new IllegalStateException(e);
        }
    }
}
