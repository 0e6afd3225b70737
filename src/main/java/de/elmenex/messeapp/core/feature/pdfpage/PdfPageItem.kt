/*
 * Describes a PDF page that is either shown in an in-app fragment or copied out and handed to an
 * external viewer. FileSource tells a local file path from a remote URL and can be parcelled.
 * Together with showInline it decides the route: displayOnActivity diverts local, non-inline files
 * to copyToExternalCache, while createFragment serves every other combination. Tracking data comes
 * from the source path and the current title.
 */
package de.elmenex.messeapp.core.feature.pdfpage

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import androidx.fragment.app.Fragment
import de.elmenex.messeapp.core.activities.BaseActivity
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.ExternalFileOpener
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import java.io.File
import java.io.IOException
import javax.inject.Inject
import actions.PageItem
import pdfpage.presentation.PdfPageFragment

class PdfPageItem @Inject constructor() : PageItem() {

    /**
     * Both subclasses also keep their string in path and parcel only that string; createFromParcel
     * fails with an exception if the string read back is null.
     */
    sealed class FileSource(
        val path: String,
    ) : Parcelable {

        class Local(
            val filePath: String,
        ) : FileSource(filePath) {

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(filePath)
            }

            override fun describeContents() = 0

            companion object CREATOR : Parcelable.Creator<Local> {

                override fun createFromParcel(parcel: Parcel) = Local(parcel.readString()!!)

                override fun newArray(size: Int): Array<Local?> = arrayOfNulls(size)
            }
        }

        class Remote(
            val remoteUrl: String,
        ) : FileSource(remoteUrl) {

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(remoteUrl)
            }

            override fun describeContents() = 0

            companion object CREATOR : Parcelable.Creator<Remote> {

                override fun createFromParcel(parcel: Parcel) = Remote(parcel.readString()!!)

                override fun newArray(size: Int): Array<Remote?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Must be set before any tracking, display or fragment call, or the lateinit access throws.
     */
    lateinit var fileSource: FileSource

    var showInline: Boolean = false

    override fun getTrackingSection(): String = fileSource.path

    override fun getTrackingTab(): String = AnalyticsTracker.ScreenType.MEDIA.toString()

    override fun getTrackingPageId(): String = AnalyticsTracker.ContentType.PDF.toString()

    /**
     * Built on each access, so it reflects the title as currently set.
     */
    private val trackingInfoValue: TrackingParams get() = TrackingParams(
        trackingName = AnalyticsTracker.ScreenName.INTERNAL_PDF.toString(),
        trackingItemName = title,
    )
    override fun getTrackingInfo(): TrackingParams = trackingInfoValue

    private fun copyToExternalCache() {
        try {
            // The copy is named after the title, so two items with the same title write to the
            // same cache file.
            val f = File(AppUtils.getContext().externalCacheDir, "$title.pdf")
            AppUtils.copyFile(File(fileSource.path), f)
            ExternalFileOpener.getInstance().openFile(getCurrentActivity()!!, f.absolutePath)
        } catch (e: IOException) {
            Log.e("PdfPageItem", "Konnte PDF $pageId nicht bereitstellen")
            e.printStackTrace()
        }
    }

    override fun navigateTo(classTo: Class<out BaseActivity>?) {
        // The target class is forwarded only when the PDF is shown inline; otherwise null goes to
        // the base class.
        super.navigateTo(if (showInline) classTo else null)
    }

    override fun displayOnActivity(classTo: Class<out BaseActivity>?) {
        // Local files that are not shown inline are opened in an external app
        if (fileSource is FileSource.Local && !showInline) {
            copyToExternalCache()
        } else {
            super.displayOnActivity(classTo)
        }
    }

    override fun createFragment(): Fragment {
        val webView =
            showInline || fileSource is FileSource.Remote
        // A local file that is not inline reaches the throw; displayOnActivity sends that case to
        // copyToExternalCache instead.
        return when {
            webView -> PdfPageFragment.createInstance(fileSource, title, showInline)
            else -> throw IllegalStateException()
        }
    }

    companion object
}
