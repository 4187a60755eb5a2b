package com.fendefen.formation.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginEncryptionTest {

    /**
     * Stored form data and names are kept encrypted, one line of Base64; what is not such text
     * fails to decrypt, and the database readers then keep it as it was.
     */
    @Test
    public void storedTextComesBackAndPlainTextIsRefused() throws Exception {
        // The non-ASCII characters check the UTF-8 round trip; the text is long enough that a
        // line-wrapping Base64 encoder would break it, which the newline check catches.
        String json = "{\"notes\":\"Caf\u00e9 roof, \u00a3250 \u2013 see photo\",\"rows\":[1,2,3,4,5,6,7,8,9,10,11,12]}";
        String stored = new LoginEncryption().encrypt(json);
        assertFalse(stored.contains("\n"));
        assertFalse(stored.contains("roof"));
        assertEquals(json, new LoginEncryption().decrypt(stored));
        try {
            // Any exception passes; plain text must not come back as if it were decrypted.
            new LoginEncryption().decrypt("jdoe");
            fail("plain text decrypted");
        } catch (Exception expected) {
        }
    }
}
