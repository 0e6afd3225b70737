/*
 * Builds an optional profile id from a UUID file the SDK keeps under the app cache directory and
 * the API key from the keys provider, hashed as SHA-256 hex. get() is the Mapper entry point: it
 * calls readProfileId with the stored context and turns any exception into null. readFile supplies
 * the file text to readProfileId.
 */
package app.alrirex

import android.content.Context
import android.util.Log
import java.io.File
import java.io.FileNotFoundException
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Scanner
import mapping.Mapper

class AlriRexIdProvider(
    private val context: Context,
    private val alriRexKeysProvider: AlriRexKeysProvider,
) : Mapper {

    companion object {
    }

    @Throws(NoSuchAlgorithmException::class, UnsupportedEncodingException::class)
    private fun sha256Hex(text: String): String {
        val md = MessageDigest.getInstance("SHA-256")
        val digest: ByteArray = md.digest(text.toByteArray(Charset.forName("UTF-8")))

        val sb: StringBuilder = StringBuilder()

        for (b in digest) {
            // Each byte becomes exactly two lowercase hex digits, with negative bytes formatted as
            // unsigned (-1 gives "ff"), so the 32-byte digest yields 64 characters.
            sb.append(String.format("%02x", b))
        }

        return sb.toString()
    }

    // The profile id is the SHA-256 of the API key joined with the UUID stored by the SDK
    @Throws(FileNotFoundException::class, UnsupportedEncodingException::class, NoSuchAlgorithmException::class)
    fun readProfileId(c: Context) : String? {
        val cacheDir = c.getCacheDir().getAbsolutePath()
        val idaUUIDFile = File("$cacheDir/com.alrirex.sdk/keys/idauuid")
        if (idaUUIDFile.exists()) {
            val content = readFile(idaUUIDFile)
            // The hashed input is key, underscore, file text: key "k" and content "abc" hash
            // "k_abc".
            return sha256Hex(alriRexKeysProvider().apiKey + "_" + content)
        } else {
            Log.w("IAMovementProfileIdProvider", "createIdaUUID() : DIR DOESNT EXIST! ")
            return null
        }
    }

    @Throws(FileNotFoundException::class)
    fun readFile(file: File?): String {
        val scanner = Scanner(file)
        val buffer = StringBuffer()
        while (scanner.hasNextLine()) {
            // nextLine drops line terminators and none are added back, so a file holding "a\nb"
            // reads as "ab".
            buffer.append(scanner.nextLine())
        }
        scanner.close()
        return buffer.toString()
    }

    override fun get(): String? {
        return try {
            this.readProfileId(context)
        } catch (e: Exception) {
            Log.d("IAMovementProfileIdProvider", "createIdaUUID() Exception: " + e)
            null
        }
    }


}
