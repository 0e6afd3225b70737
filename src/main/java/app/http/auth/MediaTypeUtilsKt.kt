package app.http.auth

import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import java.nio.charset.Charset

/**
 * Falls back to UTF-8 when there is no media type.
 */
fun MediaType?.charsetOrDefault(defaultValue: Charset = Charsets.UTF_8): Charset {
    // A media type without a usable charset gives defaultValue. A null receiver always gives
    // UTF-8.
    return this?.charset(defaultValue) ?: Charsets.UTF_8
}

/**
 * Appends a UTF-8 charset parameter when the media type names no charset.
 */
fun MediaType?.charsetAndType(): Pair<Charset, MediaType?> {
    var charset: Charset = Charsets.UTF_8
    var mediaType: MediaType? = this
    if (this != null) {
        val aCharset = this.charset()
        if (aCharset == null) {
            // "text/plain" becomes "text/plain; charset=utf-8". A null receiver gives UTF-8 and
            // null.
            mediaType = "$this; charset=utf-8".toMediaType()
        } else {
            charset = aCharset
        }
    }
    return charset to mediaType
}

internal fun ConnectionSpec.intersectCipherSuites(socketEnabledCipherSuites: Array<String>): Array<String> {
    // A null list means the spec names no suites, so the socket's suites are kept as they are.
    val specCipherSuites = this.cipherSuites
    return if (specCipherSuites != null) {
        // Names match whatever their "TLS_" or "SSL_" prefix; the socket's order is kept.
        socketEnabledCipherSuites.filter { CipherSuite.forJavaName(it) in specCipherSuites }.toTypedArray()
    } else {
        socketEnabledCipherSuites
    }
}
