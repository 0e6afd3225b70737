/*
 * Turns a button configuration into one list section. doCreateSections fills any missing colours
 * from resources, choosing the background by style, and wraps text, icon, tracking values and
 * click handler into a single ButtonItem. The tracking parameters come from Data. Caller-supplied
 * colours and margins override the defaults.
 */
package app.sections4

import adapters.Insets
import adapters.Section
import de.elmenex.di.R
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tracking.TrackingParams
import app.sections.ButtonItem

data class ButtonBlock(
    private val buttonText: String,
    private val textColor: Int? = null,
    private val backgroundColor: Int? = null,
    private val iconResId: Int? = null,
    private val actionType: String? = null,
    private val actionParam: String? = null,
    private val customAction: (() -> Unit)? = null,
    private val buttonStyle: ButtonStyle = ButtonStyle.CARD,
    private val margins: Insets? = null
) : SectionBlock.DataBlock<ButtonBlock.Data>() {

    data class Data(
        val trackingParams: TrackingParams = TrackingParams()
    ) : BlockData

    enum class ButtonStyle {
        SIMPLE, // Klassischer Button
        CARD    // Button in card style
    }

    override fun doCreateSections(data: Data): List<Section> {
        val resolvedTextColor =
            textColor ?: AppUtils.getResourceColor(R.color.button_text)

        // An explicit backgroundColor always wins. Without one, SIMPLE gets 0 and CARD gets the
        // card background resource, so CARD with a null colour shows the resource colour.
        val resolvedBackgroundColor = backgroundColor ?: when (buttonStyle) {
            ButtonStyle.SIMPLE -> 0
            ButtonStyle.CARD -> AppUtils.getResourceColor(R.color.button_card_background)
        }

        // actionType and actionParam are passed on only as the tracking action and label.
        // customAction is the only value that becomes the click handler.
        val buttonItem = ButtonItem(
            buttonText = buttonText,
            textColor = resolvedTextColor,
            backgroundColor = resolvedBackgroundColor,
            iconResId = iconResId,
            trackingAction = actionType,
            trackingLabel = actionParam,
            onClick = customAction,
            buttonStyle = buttonStyle,
            trackingParams = data.trackingParams
        ).apply {
            // margins may be null and is handed to setMargins as it is.
            setMargins(margins)
        }
        return listOf(buttonItem)
    }
}
