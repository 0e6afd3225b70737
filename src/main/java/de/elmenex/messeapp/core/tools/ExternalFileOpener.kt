package de.elmenex.messeapp.core.tools

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.core.content.FileProvider
import app.res.ResourceIds
import java.io.File

/**
 * Opens downloaded files and PDF links in another app. Local files are handed out through the
 * app's FileProvider ("<package>.fileprovider").
 */
class ExternalFileOpener private constructor() {

    /**
     * The MIME type comes from the file extension, e.g. "a.pdf" gives "application/pdf".
     */
    fun openFile(context: Context, path: String) {
        val file = File(path)
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase())
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, type)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        start(context, intent)
    }

    fun open(context: Context, path: String) = openFile(context, path)

    companion object {
        private val instance = ExternalFileOpener()

        @JvmStatic
        fun getInstance(): ExternalFileOpener = instance

        /**
         * Opens a PDF link in a PDF viewer.
         */
        @JvmStatic
        fun openPdf(activity: Activity, url: String) {
            val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "application/pdf")
            start(activity, intent)
        }

        private fun start(context: Context, intent: Intent) {
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                val message = if (intent.type == "application/pdf") ResourceIds.noPdfViewerFound else ResourceIds.noActivityFound
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
