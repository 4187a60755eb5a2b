/*
 * Hashes strings with MessageDigest into uppercase hex and rebuilds a Security pair from the
 * private "dms" shared preferences, where the stored "enc" value is MD5-hashed and lowercased
 * before use.
 */
package com.fendefen.formation.classes

import android.content.Context
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.UUID

//Helpers for hashing and reading the stored security values
object DMSSecurity {
    /**
     * getSecurity fills encryption with the lowercase MD5 hex of the stored "enc" value and
     * transaction with "trans" as stored.
     */
    data class Security(var encryption: String, var transaction: String)

    fun generateUUID(): String = UUID.randomUUID().toString()

    @Throws(NoSuchAlgorithmException::class)
    fun hashSHA512(input: String): String = hashString("SHA-512", input)

    @Throws(NoSuchAlgorithmException::class)
    fun hashSHA256(input: String): String = hashString("SHA-256", input)

    @Throws(NoSuchAlgorithmException::class)
    fun hashSHA1(input: String): String = hashString("SHA-1", input)

    fun hashMD5(input: String): String = hashString("MD5", input)

    @Throws(NoSuchAlgorithmException::class)
    private fun hashString(type: String, input: String): String {
        val hex = "0123456789ABCDEF"
        val bytes = MessageDigest
            .getInstance(type)
            .digest(input.toByteArray())
        val result = StringBuilder(2*bytes.size)
        for (element in bytes) {
            val i = element.toInt()
            // Each digest byte becomes two uppercase hex digits, high nibble first; masking with
            // 0x0f keeps sign-extended negative bytes in range, so byte -1 gives "FF".
            result.append(hex[i shr 4 and 0x0f]).append(hex[i and 0x0f])
        }
        return result.toString()
    }

    fun getSecurity(context: Context?): Security? {
        val prefs = context?.getSharedPreferences("dms", Context.MODE_PRIVATE)

        var dms: Security? = null
        if(prefs != null)
        {
            var enc = prefs.getString("enc", null)
            val trans = prefs.getString("trans", null)
            enc = enc?.let { hashMD5(it) }

            // Returns null when context is null or either key is missing; otherwise the MD5 hex is
            // lowercased before going into Security.
            if(enc != null && trans != null)
            {
                val value = (enc).toLowerCase(Locale.ROOT)
                dms = Security(value, trans)
            }
        }

        return dms
    }
}
