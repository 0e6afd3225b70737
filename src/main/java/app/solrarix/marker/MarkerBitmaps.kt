/*
 * Turns a vector drawable resource from the application's resources into a bitmap of the requested
 * pixel size.
 */
package app.solrarix.marker

import android.graphics.Bitmap
import android.graphics.drawable.VectorDrawable
import androidx.annotation.DrawableRes
import app.res.AppGlobals
import de.elmenex.messeapp.core.tools.AppUtils

object MarkerBitmaps {

    fun loadVectorBitmap(@DrawableRes resId: Int, width: Int, height: Int): Bitmap {
        return rasterizeVector(resId, width, height)
    }

    private fun rasterizeVector(@DrawableRes resId: Int, width: Int, height: Int): Bitmap {
        val rawDrawable = AppGlobals.shared.appInstance.resources.getDrawable(resId)
        // Any drawable that is not a VectorDrawable, such as a bitmap image, fails with
        // IllegalArgumentException.
        val vector = rawDrawable as? VectorDrawable
            ?: throw IllegalArgumentException("invalid icon resource id")

        // Scaled without filtering, so enlarging shows hard pixel edges.
        return Bitmap.createScaledBitmap(AppUtils.vectorToBitmap(vector), width, height, false)
    }
}
