/*
 * Defines marker icons, each producing a bitmap and a Maps BitmapDescriptor. Door, Elevator, Ramp
 * and Stairs rasterize vectors through MarkerBitmaps, Favorite paints a coloured pin, and
 * NamedIcon loads a named icon from an injected account service. The base class builds the
 * descriptor lazily, and NamedIcon also records its size and offers a separately composed,
 * circle-backed bitmap.
 */
package app.solrarix.marker

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmap
import app.entrypoint.EntryPointHolder
import app.extensions.toIntPx
import app.icon.ImageViewSize
import app.res.AppGlobals
import app.res.DrawableIds
import app.res.StringIds
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import de.elmenex.messeapp.core.tools.AppUtils

sealed class MapMarkerIcon protected constructor() {

    /**
     * Default to 0; within these classes only NamedIcon.createDescriptor writes them, copying its
     * bitmap's pixel size.
     */
    var width: Int = 0
    var height: Int = 0

    /**
     * Built on first read and cached; the data objects are singletons, so each fixed icon's
     * descriptor is shared app-wide once made.
     */
    val descriptor: BitmapDescriptor? by lazy { createDescriptor() }

    private val markerBitmap: Bitmap? by lazy { createBitmap() }

    protected abstract fun createBitmap(): Bitmap?

    protected abstract fun createDescriptor(): BitmapDescriptor?

    data object Door : MapMarkerIcon() {
        override fun createDescriptor(): BitmapDescriptor {
            return BitmapDescriptorFactory.fromBitmap(createBitmap())
        }

        override fun createBitmap(): Bitmap {
            // A 20 toIntPx square that throws if the DOOR resource is not a VectorDrawable;
            // Elevator, Ramp and Stairs follow the same pattern.
            return MarkerBitmaps.loadVectorBitmap(
                DrawableIds.DOOR,
                20.toIntPx(),
                20.toIntPx()
            )
        }
    }

    data object Elevator : MapMarkerIcon() {
        override fun createDescriptor(): BitmapDescriptor {
            return BitmapDescriptorFactory.fromBitmap(createBitmap())
        }

        override fun createBitmap(): Bitmap {
            return MarkerBitmaps.loadVectorBitmap(
                DrawableIds.ELEVATOR,
                20.toIntPx(),
                20.toIntPx()
            )
        }
    }

    data object Ramp : MapMarkerIcon() {

        override fun createDescriptor(): BitmapDescriptor {
            return BitmapDescriptorFactory.fromBitmap(createBitmap())
        }

        override fun createBitmap(): Bitmap {
            return MarkerBitmaps.loadVectorBitmap(
                DrawableIds.RAMP,
                20.toIntPx(),
                20.toIntPx()
            )
        }
    }

    data object Stairs : MapMarkerIcon() {
        override fun createDescriptor(): BitmapDescriptor {
            return BitmapDescriptorFactory.fromBitmap(createBitmap())
        }

        override fun createBitmap(): Bitmap {
            return MarkerBitmaps.loadVectorBitmap(
                DrawableIds.STAIRS,
                20.toIntPx(),
                20.toIntPx()
            )
        }
    }

    data object Favorite : MapMarkerIcon() {
        override fun createDescriptor(): BitmapDescriptor {
            return BitmapDescriptorFactory.fromBitmap(createBitmap())
        }

        override fun createBitmap(): Bitmap {
            // Drawn at a fixed 100 pixels, not converted with toIntPx like the fixed icons.
            return drawPin(
                AppUtils.getResourceColor(StringIds.FAVORITE_PIN_COLOR),
                100,
                DrawableIds.FAVORITE
            )
        }

        /**
         * Paints onto a transparent pinSize square: first a rounded triangle pointing to the
         * bottom centre, then a filled circle above it, then an optional drawable centred on the
         * circle.
         */
        private fun drawPin(pinColor: Int, pinSize: Int, icon: Int?): Bitmap {
            val pinBitmap = Bitmap.createBitmap(pinSize, pinSize, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(pinBitmap)
            // With pinSize 100, pinWidth is 25, so the triangle base runs from x 37.5 to 62.5 at y
            // 75 and its tip is at (50, 100).
            val pinWidth = (pinSize / 4).toFloat()
            val pinPointWidth = pinWidth / 2 + pinWidth
            val pinPointHeight = pinSize - pinWidth
            val pinCenterX = (pinSize / 2).toFloat()
            val pinCenterY = pinCenterX
            // Integer division comes first: 100 / 3 gives radius 33, so the circle reaches y 83
            // and covers the triangle base at y 75, joining the two shapes.
            val pinRadius = (pinSize / 3).toFloat()

            val pinPaint = Paint()
            pinPaint.color = pinColor
            pinPaint.style = Paint.Style.FILL

            val path = Path()
            path.moveTo(pinPointWidth, pinPointHeight)
            path.lineTo(pinCenterX / 4 + pinCenterX, pinPointHeight)
            path.lineTo(pinSize / 2f, pinSize.toFloat())
            path.close()

            val trianglePaint = Paint()
            trianglePaint.color = pinColor
            trianglePaint.style = Paint.Style.FILL
            // The corner radius is pinSize / 15, which is 6 at size 100, softening the triangle's
            // corners.
            trianglePaint.pathEffect = CornerPathEffect((pinSize / 15).toFloat())
            canvas.drawPath(path, trianglePaint)


            canvas.drawCircle(
                pinCenterX,
                pinCenterY,
                pinRadius,
                pinPaint
            )

            if (icon != null) {
                val drawable =
                    AppCompatResources.getDrawable(AppUtils.getAppContext(), icon)
                // Fixed 50 px icon; at size 100 iconLeft is 25, giving bounds 25 to 75 on both
                // axes, which is right vertically only because pinCenterY equals pinCenterX.
                val iconSize = 50
                val iconLeft = (pinCenterX - (iconSize / 2f))

                // A null drawable is skipped by the safe calls, leaving a bare pin.
                drawable?.setBounds(iconLeft.toInt(), iconLeft.toInt(), (iconLeft + iconSize).toInt(), (iconLeft + iconSize).toInt())
                drawable?.draw(canvas)
            }

            return pinBitmap
        }
    }

    /**
     * colorHex tints the descriptor icon and fills the composed circle; large picks the composed
     * icon's size, with null treated as false.
     */
    class NamedIcon(
        private val iconName: String,
        private val colorHex: String?,
        private val large: Boolean?
    ) : MapMarkerIcon() {

        private val iconService = EntryPointHolder.getEntryPoint(
            AppGlobals.shared.appInstance,
            DetailsProvider::class.java
        )

        /**
         * Circle-backed icon, composed on first read and exposed through bitmap2; the descriptor
         * path does not use it and loads its own icon.
         */
        internal val bitmap: Bitmap? by lazy {
            composeIcon()
        }

        override fun createDescriptor(): BitmapDescriptor? {
            val bitmap = createBitmap()

            // A loaded icon sets width and height and becomes the descriptor; no icon yields a
            // null descriptor and leaves both unchanged.
            bitmap?.let {
                width = it.width
                height = it.height
                return BitmapDescriptorFactory.fromBitmap(it)
            } ?: return null

        }

        override fun createBitmap(): Bitmap? {
            // Requests a 30 toIntPx square tinted with colorHex, which is passed on even when
            // null.
            return iconService.accountService.loadIcon(
                iconName,
                colorHex,
                ImageViewSize(30.toIntPx(), 30.toIntPx())
            )?.toBitmap()
        }


        /**
         * Always white, at 20 toIntPx square when large is true and 15 otherwise.
         */
        private fun loadIconBitmap(): Bitmap? {
            val iconBitmap = iconService.accountService.loadIcon(
                iconName,
                "#FFFFFF",
                if (large == true) ImageViewSize(20.toIntPx(), 20.toIntPx()) else ImageViewSize(
                        15.toIntPx(),
                        15.toIntPx()
                    )
            )
            return if (iconBitmap != null) {
                BitmapDrawable(AppGlobals.cache.currentContext.resources, iconBitmap.toBitmap()).bitmap
            } else null
        }


        private fun createPaddedBitmap(iconBitmap: Bitmap): Bitmap {
            // Padding is 2 toIntPx per side, so width and height each grow by twice that; the new
            // ARGB_8888 bitmap starts fully transparent.
            val padding = 2.toIntPx() * 2
            val width = iconBitmap.width + padding
            val height = iconBitmap.height + padding
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        }

        private fun drawBackgroundCircle(canvas: Canvas) {
            val backgroundPaint = Paint().apply {
                // A null colorHex falls back to black. parseColor throws IllegalArgumentException
                // for unknown colour strings.
                color = colorHex?.let { Color.parseColor(it) } ?: Color.BLACK
                isAntiAlias = true
            }
            // The smaller side bounds the circle; when the icon is square the padded bitmap is
            // too, so the circle touches all four edges.
            val size = canvas.width.coerceAtMost(canvas.height)
            canvas.drawCircle(
                canvas.width / 2f,
                canvas.height / 2f,
                size / 2f,
                backgroundPaint
            )
        }

        private fun drawIconOverlay(canvas: Canvas, iconBitmap: Bitmap) {
            val x = (canvas.width - iconBitmap.width) / 2f
            val y = (canvas.height - iconBitmap.height) / 2f

            val iconPaint = Paint().apply {
                isAntiAlias = true
                // SRC_ATOP composites icon pixels only where the destination is already painted,
                // so nothing lands outside the circle.
                xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
            }

            canvas.drawBitmap(iconBitmap, x, y, iconPaint)
        }

        private fun composeIcon(): Bitmap? {
            // No icon means no composed bitmap, so bitmap and bitmap2 return null.
            val iconBitmap = loadIconBitmap() ?: return null
            val finalBitmap = createPaddedBitmap(iconBitmap)
            val canvas = Canvas(finalBitmap)

            // The circle must come first: the icon's SRC_ATOP blend needs it already painted, or
            // the icon would vanish on the transparent bitmap.
            drawBackgroundCircle(canvas)
            drawIconOverlay(canvas, iconBitmap)

            return finalBitmap
        }

        val bitmap2: Bitmap?
            get() = bitmap

    }
}
