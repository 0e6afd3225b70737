/*
 * Reads OkHttp response headers and keeps ETags in a serialized map on disk to tell whether a
 * response changed. isModified compares the response's ETag with the one stored under its host and
 * encoded path. storeEtag loads the same map, overwrites that key and writes the whole map back.
 * Both get the map from loadEtags, which returns an empty map when the file is absent.
 */
@file:JvmName("NetworkUtilsKt")

package app.extensions

import android.util.Log
import de.elmenex.messeapp.core.tools.AppUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import okhttp3.HttpUrl
import okhttp3.Response

inline fun Response.getContentLength(): Long {
    val contentLengthHeader = headers["Content-Length"]
    return if (contentLengthHeader == null) {
        Log.w("NetworkUtils", "no content length set, returning 0")
        0L
    } else {
        try {
            // A non-numeric header is logged and read as 0, the same as a missing one.
            contentLengthHeader.toLong()
        } catch (e: NumberFormatException) {
            Log.e("NetworkUtils", "invalid number format for content length", e)
            0L
        }
    }
}

inline fun Response.getETag(): String {
    return headers["ETag"] ?: run {
        Log.w("NetworkUtils", "no ETag set, returning empty string")
        ""
    }
}

// etags are stored per request url
fun Response.isModified(): Boolean {
    // When isSuccessful is false, reports unmodified without reading the stored tags.
    if (!isSuccessful) {
        return false
    }

    return try {
        val etags = loadEtags()
        val etag = headers["etag"]
        val etagKey = buildEtagKey(request.url)
        val oldEtag = etags[etagKey]

        // A key never stored counts as modified, and so does a missing new ETag against a stored
        // one; only equal strings count as unmodified.
        val modified = oldEtag == null || oldEtag != etag

        if (modified) {
            Log.d(
                "NetworkUtils",
                "modified etag for "
                    + etagKey
                    + ", old: "
                    + oldEtag
                    + ", new: "
                    + etag
            )
        }

        modified
    } catch (e: Exception) {
        Log.e(
            "NetworkUtils",
            "error reading etags file",
            e
        )
        // Any read failure, such as a corrupt file, is treated as modified.
        true
    }
}

@Suppress("UNCHECKED_CAST")
private inline fun loadEtags(): MutableMap<String, String?> {
    val etagsFile = File(AppUtils.getFilesPath(), "etags")

    if (etagsFile.exists()) {
        ObjectInputStream(FileInputStream(etagsFile)).use { bos ->
            return bos.readObject() as MutableMap<String, String?>
        }
    }

    return mutableMapOf()
}

fun Response.storeEtag() {
    val etag = headers["etag"]

    val etagsMap = loadEtags()

    val etagsFile = File(AppUtils.getFilesPath(), "etags")

    val etagKey =
        buildEtagKey(request.url)
    etagsMap[etagKey] = etag

    Log.d(
        "NetworkUtils",
        "store etag $etag for $etagKey"
    )

    // The whole map is written on every store, replacing the file's previous contents.
    ObjectOutputStream(FileOutputStream(etagsFile)).use { out ->
        out.writeObject(etagsMap)
        out.flush()
    }
}

private inline fun buildEtagKey(url: HttpUrl): String {
    // The query is left out, so URLs that differ only in their parameters share one stored ETag.
    return url.host + url.encodedPath
}
