package app.share

import android.app.Activity
import android.content.Intent
import android.webkit.MimeTypeMap
import androidx.activity.result.ActivityResult
import androidx.core.content.FileProvider
import app.config.ScreenHost
import app.exhibitor.Exhibitor
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Shares texts and files through the system share sheet of the current activity. The share is
 * tracked once the sheet returns to the activity (BaseActivity hands its results to handle).
 */
@Singleton
class ShareManager @Inject constructor(
    private val screenHost: ScreenHost,
) {

    private class PendingShare(
        val classification: String?,
        val contentType: String?,
        val itemName: String?,
        val itemId: String?,
        val exhibitors: List<Exhibitor>,
    )

    private var pendingShare: PendingShare? = null

    /**
     * Only exhibitors in the last list are sent to tracking; other entries (e.g. category ids)
     * are ignored there.
     */
    fun share(
        subject: String?,
        text: String?,
        classification: String?,
        contentType: String?,
        itemName: String?,
        itemId: String?,
        exhibitors: List<*>?,
    ) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, text)
        launch(intent, subject, PendingShare(classification, contentType, itemName, itemId, exhibitors.orEmpty().filterIsInstance<Exhibitor>()))
    }

    fun shareDetails(
        subject: String?,
        text: String?,
        classification: String?,
        contentType: String?,
        itemName: String?,
        itemId: String?,
        exhibitors: List<*>?,
    ) = share(subject, text, classification, contentType, itemName, itemId, exhibitors)

    /**
     * The file goes out through the app's FileProvider; its MIME type comes from the extension.
     */
    fun shareFile(
        file: File,
        subject: String?,
        text: String?,
        classification: String?,
        contentType: String?,
        itemName: String?,
        itemId: String?,
        exhibitors: List<*>?,
    ) {
        val context = screenHost.context
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "application/octet-stream"
        val intent = Intent(Intent.ACTION_SEND)
            .setType(type)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, text)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        launch(intent, subject, PendingShare(classification, contentType, itemName, itemId, exhibitors.orEmpty().filterIsInstance<Exhibitor>()))
    }

    private fun launch(intent: Intent, title: String?, share: PendingShare) {
        val chooser = Intent.createChooser(intent, title)
        val activity = screenHost.activity
        pendingShare = share
        if (activity != null) {
            activity.activityResultLauncher.launch(chooser)
        } else {
            // Without a BaseActivity there is no result to wait for, so the share is tracked now.
            val context = screenHost.context
            if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(chooser)
            track()
        }
    }

    /**
     * Called with every result of BaseActivity.activityResultLauncher; only a pending share is
     * tracked. The share sheet does not report the chosen app, so the method stays unknown.
     */
    fun handle(result: ActivityResult) {
        track()
    }

    private fun track() {
        val share = pendingShare ?: return
        pendingShare = null
        AnalyticsTracker.getInstance().logShare(share.classification, share.contentType, share.itemName, share.itemId, share.exhibitors, null)
    }
}
