package com.fendefen.formation.helpers;

/**
 * Encrypts a service token the same way LoginEncryption encrypts the login details.
 */
public class TokenEncryption {

    private final LoginEncryption loginEncryption;

    public TokenEncryption() throws Exception {
        // Setting up LoginEncryption can fail, so the constructor declares Exception.
        loginEncryption = new LoginEncryption();
    }

    /**
     * Returns null for a null token.
     */
    public String encrypt(String token) throws Exception {
        // A null token passes through unencrypted as null.
        if (token == null) {
            return null;
        }
        return loginEncryption.encrypt(token);
    }
}
