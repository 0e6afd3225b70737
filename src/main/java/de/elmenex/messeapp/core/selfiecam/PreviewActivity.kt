package de.elmenex.messeapp.core.selfiecam

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.widget.Button
import android.widget.ImageView
import app.share.ShareManager
import de.elmenex.di.R
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.ViewById

/**
 * Shows the selfie left in SelfiePictureStore with its overlay drawn on top, and shares the
 * combined picture.
 */
@EActivity(resName = "activity_selfie_preview")
open class PreviewActivity : PreviewActivityBase() {

    @Inject
    lateinit var shareManager: ShareManager

    @ViewById(resName = "image_preview")
    protected lateinit var previewImage: ImageView

    @ViewById(resName = "button_share")
    protected lateinit var btnShare: Button

    override fun isRootScreen(): Boolean = false

    override fun onViewsReady() {
        super.onViewsReady()
        // Without a picture in the store there is nothing to show, so the camera screen returns.
        val picture = combinePicture() ?: run {
            finish()
            return
        }
        previewImage.setImageBitmap(picture)
        btnShare.setOnClickListener { sharePicture(picture) }
    }

    /**
     * The overlay is stretched over the whole picture. Without an overlay the picture is used as
     * it is.
     */
    private fun combinePicture(): Bitmap? {
        val picture = SelfiePictureStore.picture ?: return null
        val overlay = SelfiePictureStore.overlayFile?.let { BitmapFactory.decodeFile(it.path) } ?: return picture
        val result = picture.copy(Bitmap.Config.ARGB_8888, true)
        Canvas(result).drawBitmap(overlay, null, Rect(0, 0, result.width, result.height), null)
        overlay.recycle()
        return result
    }

    /**
     * Writes the picture as a JPEG into the cache and hands it to the share sheet.
     */
    private fun sharePicture(picture: Bitmap) {
        val file = File(cacheDir, "selfie.jpg")
        FileOutputStream(file).use { picture.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shareManager.shareFile(
            file,
            getString(R.string.shareSubject),
            null,
            AnalyticsTracker.ScreenType.SELFIE_CAMERA.toString(),
            AnalyticsTracker.ContentType.IMAGE.toString(),
            file.name,
            null,
            null
        )
    }
}
