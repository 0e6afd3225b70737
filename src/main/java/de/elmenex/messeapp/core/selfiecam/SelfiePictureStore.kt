package de.elmenex.messeapp.core.selfiecam

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import java.io.File

/**
 * Hands the selfie from the camera screen to the preview screen: one picture (turned upright),
 * the file it came from when it was picked from the gallery, and the chosen overlay. clearCache
 * drops all of them.
 */
object SelfiePictureStore {
    var picture: Bitmap? = null
        private set
    var picturePath: String? = null
        private set
    var overlayFile: File? = null
        private set

    /**
     * Decodes a camera JPEG and rotates it by the preview's display orientation, so it looks as
     * the preview did.
     */
    fun setPictureFromBytes(bytes: ByteArray, overlay: File?, displayOrientation: Int) {
        val decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        picture = if (decoded != null && displayOrientation != 0) {
            val matrix = Matrix().apply { postRotate(displayOrientation.toFloat()) }
            Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, matrix, true)
        } else {
            decoded
        }
        picturePath = null
        overlayFile = overlay
    }

    fun setPictureFromBitmap(bitmap: Bitmap?, path: String?, overlay: File?) {
        picture = bitmap
        picturePath = path
        overlayFile = overlay
    }

    fun clearCache() {
        picture = null
        picturePath = null
        overlayFile = null
    }
}
