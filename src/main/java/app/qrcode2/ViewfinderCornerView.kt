/*
 * Scanner viewfinder that draws four rounded L-shaped corner marks around a centered square whose
 * side is 80% of the view width. Each mark is one Path: a straight arm, a quarter-circle arc and
 * another arm, rebuilt in every onDraw from the current size. All four paths are stroked twice
 * with one white Paint, first with a gray shadow layer and then without, so the stroke sits on top
 * of its own soft halo.
 */
package app.qrcode2

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import me.dm7.barcodescanner.core.ViewFinderView

/**
 * Viewfinder that draws four rounded corner marks around a centered square.
 */
class ViewfinderCornerView(context: Context, attrs: AttributeSet?) : ViewFinderView(context, attrs) {
    /**
     * Reports the whole view as the framing rect, not the drawn square.
     */
    public override fun getFramingRect(): Rect {
        return Rect(0, 0, width, height)
    }

    /**
     * A Paint and four Paths are allocated on every draw, which this suppression permits.
     */
    @SuppressLint("DrawAllocation")
    public override fun onDraw(canvas: Canvas) {
        val path = Paint()
        path.isAntiAlias = true
        path.color = Color.WHITE
        path.style = Paint.Style.STROKE
        path.strokeWidth = 12f
        path.isDither = true
        path.strokeJoin = Paint.Join.ROUND
        path.strokeCap = Paint.Cap.ROUND
        path.pathEffect = CornerPathEffect(10f)

        val width = width.toFloat()
        val height = height.toFloat()
        // For a 1000 x 1200 view: size 800, left 100, top 200, right 900, bottom 1000. The side
        // depends on width only, so a view shorter than 0.8 of its width gets a negative top.
        val size = width * 0.8f
        val left = (width - size) / 2
        val top = (height - size) / 2
        val right = left + size
        val bottom = top + size

        val topLeftLine = Path()
        val linePadding = 4f
        val lineLength = 50f
        // The vertical arm runs from top+90 to top+54, the arc's oval spans left+4 to left+54
        // (radius 25), and the last lineTo reaches left+54+50-14 = left+90, so each arm ends 90
        // from the square's corner.
        topLeftLine.moveTo(left + linePadding, top + lineLength + linePadding + 36)
        topLeftLine.lineTo(left + linePadding, top + lineLength + linePadding)
        val arcSize = lineLength + linePadding
        // With forceMoveTo false, arcTo first adds a line from top+54 to the arc's start at
        // top+29, keeping the path continuous.
        topLeftLine.arcTo(
            left + linePadding,
            top + linePadding,
            left + arcSize,
            top + arcSize,
            180f,
            90f,
            false
        ) // draw top left corner
        topLeftLine.lineTo(left + arcSize + lineLength - 14, top + linePadding)


        val topRightLine = Path()
        // Mirrors the top-left mark: it starts at right-90, meets the arc box at right-54 and ends
        // at top+90.
        topRightLine.moveTo(
            right - lineLength - linePadding - lineLength + 14,
            top + linePadding
        )
        topRightLine.lineTo(right - lineLength - linePadding, top + linePadding)
        topRightLine.arcTo(
            right - lineLength - linePadding,
            top + linePadding,
            right - linePadding,
            top + lineLength + linePadding,
            270f,
            90f,
            false
        ) // draw top right corner
        topRightLine.lineTo(right - linePadding, top + lineLength + linePadding + 36)


        val bottomRightLine = Path()
        bottomRightLine.moveTo(
            left + linePadding + lineLength + 36,
            bottom - linePadding
        ) // horizontal line right to left
        bottomRightLine.lineTo(
            left + linePadding + lineLength,
            bottom - linePadding
        ) // horizontal line narrow right to left
        bottomRightLine.arcTo(
            left + linePadding,
            bottom - linePadding - lineLength,
            left + linePadding + lineLength,
            bottom - linePadding,
            90f,
            90f,
            false
        ) // draw bottom left corner
        bottomRightLine.lineTo(
            left + linePadding,
            bottom - linePadding - lineLength - 36
        ) // vertical line bottom to top


        val bottomLeftLine = Path()
        bottomLeftLine.moveTo(
            right - linePadding,
            bottom - linePadding - lineLength - 36
        )
        bottomLeftLine.lineTo(
            right - linePadding,
            bottom - linePadding - lineLength
        ) // vertical line top to bottom
        bottomLeftLine.arcTo(
            right - linePadding - lineLength,
            bottom - linePadding - lineLength,
            right - linePadding,
            bottom - linePadding,
            0f,
            90f,
            false
        ) // draw bottom right corner
        bottomLeftLine.lineTo(
            right - linePadding - lineLength - 36,
            bottom - linePadding
        ) // horizontal line right to left

        // shadow
        path.setShadowLayer(2f, 0f, 0f, Color.GRAY)
        // Blur radius 2 with no offset spreads the gray halo evenly around each 12-wide stroke.
        canvas.drawPath(topLeftLine, path)
        canvas.drawPath(topRightLine, path)
        canvas.drawPath(bottomRightLine, path)
        canvas.drawPath(bottomLeftLine, path)

        // final line
        path.setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT)
        // Redrawing the same paths without a shadow puts the white strokes above the halo from the
        // first pass.
        canvas.drawPath(topLeftLine, path)
        canvas.drawPath(topRightLine, path)
        canvas.drawPath(bottomRightLine, path)
        canvas.drawPath(bottomLeftLine, path)
    }
}
