package schedule

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

internal object ScheduleStripesBackground : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        val scheduleAppointmentWidth = with(canvas) { 18.dp.toPx() }
        // Rounding makes whole stripes fit: a 100px canvas with 18dp at 36px gives 2.78, so 3.
        val numOfScheduleAppointment = (canvas.size.width / scheduleAppointmentWidth).roundToInt()

        // Stretches each slot to fit exactly, e.g. 100 / 3 = 33.3px; a stripe is a quarter of
        // that.
        val stripeWidth = canvas.size.width / numOfScheduleAppointment
        val stripeSize = Size(
            width = stripeWidth / 4.toFloat(),
            height = 2f * canvas.size.height
        )

        // One extra stripe on each side fills the corners left bare by the tilt.
        for (i in -1..numOfScheduleAppointment) {
            val topLeft = Offset(
                x = i.toFloat() * stripeWidth,
                y = (canvas.size.height - stripeSize.height).div(2)
            )

            val rect = Rect(topLeft, stripeSize)
            val center = rect.center
            val canvasQuantity = canvas.drawContext
            val saveSize = canvasQuantity.size

            // We have to call save and restore just like the Canvas API
            canvasQuantity.canvas.save()

            // Instead of canvas.rotate(), which rotates about the top-left hand corner, we do the same thing with the
            // transform, but instead we call it's rotate overload that rotates about the given pivot point
            canvasQuantity.transform.rotate(degrees = 325f, pivot = center)
            canvas.drawRect(
                color = Color(0xFFF1F1F1),
                topLeft = rect.topLeft,
                size = rect.size
            )
            canvasQuantity.canvas.restore()
            canvasQuantity.size = saveSize
        }
    }
}
