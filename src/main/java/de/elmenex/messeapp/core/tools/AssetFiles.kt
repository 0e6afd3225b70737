/*
 * Resolves asset paths with a language-first lookup: a path is tried under a folder named by the
 * current language and falls back to the plain path when that asset can't be opened.
 */
package de.elmenex.messeapp.core.tools

import app.res.AppGlobals
import java.io.IOException
import java.io.InputStream

object AssetFiles {
    private fun resolveAssetPath(path: String): String {
        val localizedPath = "${AppUtils.getLanguage()}/$path"
        // Existence is probed by opening the asset, so each resolve costs one open and close.
        return if (assetExists(localizedPath)) localizedPath else path
    }

    fun getAssetUrl(fileName: String): String {
        val assetPrefix = "file:///android_asset/"
        // Stripping the prefix first lets callers pass a bare path or a full asset URL without
        // doubling the prefix.
        val cleanPath = fileName.removePrefix(assetPrefix)
        return "${assetPrefix}${resolveAssetPath(cleanPath)}"
    }

    fun assetExists(fileName: String): Boolean {
        try {
            AppGlobals.Shared.assets().open(fileName).close()
        } catch (e: Throwable) {
            return false
        }

        return true
    }

    @Throws(IOException::class)
    fun openAsset(fileName: String): InputStream {
        return AppGlobals.Shared.assets().open(resolveAssetPath(fileName))
    }
}
