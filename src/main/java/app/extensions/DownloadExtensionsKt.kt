/*
 * Starts system DownloadManager downloads and reads a whole stream as a JSON object.
 * enqueueDownload shows a toast, cleans the file name, picks a destination by API level and hands
 * the request to the system service. The top-level form forwards to it for callers that pass the
 * Context as an argument.
 */
package app.extensions

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.widget.Toast
import app.res.ResourceIds
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import org.json.JSONException
import org.json.JSONObject

/**
 * Start a new downloadmanager download.
 * @param url Download URL
 * @param fileName Download title
 * @param mimeType Download file mime type
 */
inline fun Context.enqueueDownload(url: String, fileName: String, mimeType: String) {
    Toast.makeText(this, ResourceIds.Download_Started, Toast.LENGTH_SHORT).show()
    // Characters such as | \ ? * < > : " + [ ] / and ' become underscores for the stored file
    // name, while the notification title keeps the name unchanged.
    val sanitizedFileName = fileName.replace(Regex("[|\\\\?*<\":>+\\[\\]/\']"), "_")
    val req = DownloadManager.Request(Uri.parse(url))
        .setMimeType(mimeType)
        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        .setTitle(fileName)

    // From Android Q on, the file goes to the shared Downloads folder. Earlier versions use a
    // Downloads folder inside the app's external files directory.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, sanitizedFileName)
    } else {
        req.setDestinationInExternalFilesDir(this, "Downloads", sanitizedFileName)
    }

    getSystemService(DownloadManager::class.java)!!.enqueue(req)
}

@Throws(IOException::class, JSONException::class)
inline fun InputStream.readJsonObject(): JSONObject {
    val sb = StringBuilder()
    val br = BufferedReader(InputStreamReader(this))
    var temp: String?
    while (br.readLine().also { temp = it } != null) {
        sb.append(temp)
    }
    br.close()
    return JSONObject(sb.toString())
}

@JvmName("enqueueDownloadWith")
fun enqueueDownload(context: Context, url: String, fileName: String, mimeType: String) = context.enqueueDownload(url, fileName, mimeType)
