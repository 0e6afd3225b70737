/*
 * Builds one OverlayPart for each section on top of a bound container and its two toggle bindings,
 * then keeps at most one section shown as selected while the others are reset. Clicking a toggle
 * opens or closes its section. Clicking an item row writes the item's name or the picked time into
 * the toggle, closes the section and hands the choice to a callback. The container and parts are
 * only set by bind, so bind must run before any other method. While suggestions are active,
 * closing When or Where falls back to the suggestions list rather than hiding the whole overlay.
 */
package app.overlay

import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import app.binding.ImageTextDataBinding
import app.binding.SearchContainerBinding
import app.binding.SearchItemBinding
import app.extensions.hide
import app.extensions.show
import app.res.DrawableIds
import app.res.ResourceIds
import de.elmenex.messeapp.core.activities.BaseActivity
import de.elmenex.messeapp.core.fragments.DateTimeDialogFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Controls the search overlay sections based on user interactions.
 * Manages show/hide logic for "When", "Where", and "Suggestions" sections
 * as well as filter states.
 */
class SearchOverlayController(
    private val activity: BaseActivity,
    private val actionHandler: OverlayListener
) {
    /**
     * Listener for overlay events that the controller cannot handle internally.
     */
    interface OverlayListener {
        /**
         * Called when a filter section is cleared by the user.
         */
        fun onPartCleared(section: OverlayPart.Section)

        /**
         * Called when a section is shown in the overlay.
         */
        fun onSectionShown()

        /**
         * Called when all overlay sections are hidden.
         */
        fun onAllHidden()
    }

    private val inflater = LayoutInflater.from(activity)
    /**
     * Gives two-digit day and month with trailing dots, a literal bar, then 24-hour hours and
     * minutes, using the device locale.
     */
    private val dateFormat = SimpleDateFormat("dd.MM. '|' HH:mm", Locale.getDefault())

    private lateinit var container: SearchContainerBinding
    /**
     * Replaced on every bind; reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var overlayParts: Map<OverlayPart.Section, OverlayPart>

    /**
     * Section currently shown as selected, or null when none is; showSuggestions and onDismissed
     * decide from it.
     */
    private var currentSection: OverlayPart.Section? = null
    /**
     * Set by showSuggestions and cleared by onDismissed; hideSection reads it to fall back to
     * suggestions.
     */
    private var suggestionsActive = false

    private inner class PartClickListener : OverlayPart.ClickListener {
        override fun onClearClicked(overlayPart: OverlayPart) {
            // Null text restores the placeholder and the no-filter style unless the part is
            // selected; the listener is told afterwards.
            overlayPart.setToggleText(null)
            actionHandler.onPartCleared(overlayPart.section)
        }

        override fun onRootClicked(overlayPart: OverlayPart) {
            if (overlayPart.isVisible()) {
                hideSection(overlayPart.section)
            } else {
                showSection(overlayPart.section)
            }
        }
    }

    private fun resolveString(@StringRes id: Int): String {
        return activity.resources.getString(id)
    }

    private fun showSection(section: OverlayPart.Section) {
        container.root.show()
        // Every part other than the target is reset, which hides it and restyles its toggle from
        // its subtitle; the suggestions part has no toggle, so only its visibility changes.
        overlayParts.values.forEach { part ->
            if (part.section == section) {
                part.showSelected()
                currentSection = part.section
            } else {
                part.reset()
            }
        }
        actionHandler.onSectionShown()
    }

    /**
     * Returns null when the section has no part, so callers then wire no click handler.
     */
    private fun addItemView(section: OverlayPart.Section, displayedName: String, @DrawableRes iconResId: Int? = null): SearchItemBinding? {
        return overlayParts[section]?.let {
            val itemView = SearchItemBinding.inflate(inflater)
            itemView.text = displayedName
            iconResId?.let { resId ->
                itemView.icon = AppCompatResources.getDrawable(activity, resId)
            }
            it.partView.addView(itemView.root)
            itemView
        }
    }

    /**
     * With suggestions active, showSection resets this part again and makes SUGGESTIONS the
     * current section.
     */
    private fun hideSection(section: OverlayPart.Section) {
        overlayParts[section]?.let {
            it.reset()
            currentSection = null
            if (suggestionsActive) {
                showSection(OverlayPart.Section.SUGGESTIONS)
            } else {
                hideAll()
            }
        }
    }

    /**
     * Resets every part and hides the container, then reports that nothing is shown.
     */
    private fun hideAll() {
        overlayParts.values.forEach { part ->
            part.reset()
        }
        container.root.hide()
        currentSection = null
        actionHandler.onAllHidden()
    }

    fun setWhenEnabled(enabled: Boolean) {
        overlayParts[OverlayPart.Section.WHEN]?.setToggleEnabled(enabled)
    }

    fun setWhereEnabled(enabled: Boolean) {
        overlayParts[OverlayPart.Section.WHERE]?.setToggleEnabled(enabled)
    }

    fun showSuggestions() {
        suggestionsActive = true
        // An open When or Where section is left in place; because the flag is set, suggestions
        // still appear once that section closes.
        if (currentSection == null) {
            showSection(OverlayPart.Section.SUGGESTIONS)
        }
    }

    fun addSuggestion(suggestion: String, onSelected: (String) -> Unit) {
        addItemView(OverlayPart.Section.SUGGESTIONS, displayedName = suggestion, iconResId = DrawableIds.suggestionIcon)?.let { binding ->
            binding.root?.setOnClickListener {
                onSelected(suggestion)
            }
        }
    }

    fun addDateItemRes(@StringRes nameId: Int, onDateSelected: (Date) -> Unit) {
        addDateItem(displayName = resolveString(nameId), onDateSelected = onDateSelected)
    }

    /**
     * Adds a date picker item with a custom label.
     *
     * @param displayName The label for display
     * @param onDateSelected Callback when user picks a date/time
     */
    fun addDateItem(displayName: String, onDateSelected: (Date) -> Unit) {
        addItemView(OverlayPart.Section.WHEN, displayedName = displayName, iconResId = DrawableIds.dateIcon)?.let { binding ->
            binding.root?.setOnClickListener {
                val fm = activity.supportFragmentManager
                val picker = DateTimeDialogFragment()
                // The picked time comes back through the fragment result under this key, with the
                // millis stored under selectedDateTimeMillis.
                fm.setFragmentResultListener("dateTimePicker", activity) { _, bundle ->
                    val millis = bundle.getLong("selectedDateTimeMillis")
                    val selectedDate = Date(millis)
                    // The text is set while the part is still selected, so no style is applied
                    // yet; hideSection then resets it, finds custom text and applies the active
                    // style with the clear button shown.
                    overlayParts[OverlayPart.Section.WHEN]?.setToggleText(dateFormat.format(selectedDate))
                    hideSection(OverlayPart.Section.WHEN)
                    onDateSelected(selectedDate)
                }
                picker.show(fm, null)
            }
        }
    }

    fun addWhenItemRes(id: String, @StringRes nameId: Int, onWhenSelected: (String, String) -> Unit) {
        addWhenItem(id = id, name = resolveString(nameId), onWhenSelected = onWhenSelected)
    }

    fun addWhenItem(id: String, name: String, onWhenSelected: (String, String) -> Unit) {
        addItemView(OverlayPart.Section.WHEN, displayedName = name)?.let { binding ->
            binding.root?.setOnClickListener {
                // Same order as the date item: text first, then closing the section styles the
                // toggle as active.
                overlayParts[OverlayPart.Section.WHEN]?.setToggleText(name)
                hideSection(OverlayPart.Section.WHEN)
                onWhenSelected(id, name)
            }
        }
    }

    fun addWhereItem(id: String, name: String, onWhereSelected: (String, String) -> Unit) {
        addItemView(OverlayPart.Section.WHERE, displayedName = name)?.let { binding ->
            binding.root?.setOnClickListener {
                overlayParts[OverlayPart.Section.WHERE]?.setToggleText(name)
                hideSection(OverlayPart.Section.WHERE)
                onWhereSelected(id, name)
            }
        }
    }

    fun bind(container: SearchContainerBinding, whenToggleButton: ImageTextDataBinding, whereToggleButton: ImageTextDataBinding, foldOccurred: Boolean) {
        this.container = container

        // After a fold the parts from the earlier bind still exist, so their subtitles are copied
        // into the new bindings; pending bindings are flushed first so the copied value is written
        // after them.
        if (foldOccurred && ::overlayParts.isInitialized) {
            whereToggleButton.executePendingBindings()
            whereToggleButton.subtitle = overlayParts[OverlayPart.Section.WHERE]?.getToggleText()
            whenToggleButton.executePendingBindings()
            whenToggleButton.subtitle = overlayParts[OverlayPart.Section.WHEN]?.getToggleText()
        }

        // New parts start enabled and with no filter state, whatever the parts they replace held.
        overlayParts = mapOf(
            OverlayPart.Section.SUGGESTIONS to OverlayPart(section = OverlayPart.Section.SUGGESTIONS, partView = container.suggestionsContainer),
            OverlayPart.Section.WHEN to OverlayPart(section = OverlayPart.Section.WHEN, partView = container.whenContainer, toggleButton = whenToggleButton, textRes = ResourceIds.when_you_can_participate, iconRes = DrawableIds.whenIcon),
            OverlayPart.Section.WHERE to OverlayPart(section = OverlayPart.Section.WHERE, partView = container.whereContainer, toggleButton = whereToggleButton, textRes = ResourceIds.where_you_can_participate, iconRes = DrawableIds.whereIcon),
        )
        // One shared listener goes to the two parts that have toggles; the suggestions part has
        // none and would only log a warning.
        val partClickListener = PartClickListener()
        overlayParts[OverlayPart.Section.WHEN]?.setClickListener(partClickListener)
        overlayParts[OverlayPart.Section.WHERE]?.setClickListener(partClickListener)
    }

    /**
     * Decides whether to hide/reset the overlay based on the current section.
     */
    fun onDismissed() {
        suggestionsActive = false
        // An open When or Where section stays open on dismiss; since the flag is now cleared,
        // closing that section later hides everything.
        if (currentSection == null || currentSection == OverlayPart.Section.SUGGESTIONS) {
            hideAll()
        }
    }
}
