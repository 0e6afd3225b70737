package app.overlay

import android.content.res.ColorStateList
import android.graphics.Color
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.ImageViewCompat
import app.binding.ImageTextDataBinding
import app.extensions.hide
import app.extensions.show
import app.res.DrawableIds
import app.res.StringIds
import de.elmenex.messeapp.core.tools.AppUtils

/**
 * Represents a single section (e.g., When, Where) in the search overlay.
 *
 * - Manages its own toggle button state and visibility.
 * - Displays filter results and optionally allows clearing them via an integrated clear button.
 * - Provides callbacks so the controller can respond to root clicks and clear actions.
 *
 * @param section The enum value identifying which overlay section this part represents.
 * @param partView The root container view for this overlay section.
 * @param toggleButton Optional binding to a toggle button that exposes a subtitle,
 * an icon and a clear control.
 * @param textRes Resource ID for the default placeholder text.
 * @param iconRes Resource ID for the default toggle button icon.
 */
class OverlayPart(
    val section: Section,
    val partView: ViewGroup,
    private val toggleButton: ImageTextDataBinding? = null,
    @StringRes private val textRes: Int? = null,
    @DrawableRes private val iconRes: Int? = null,
) {
    /**
     * Visual representation of the current filter state.
     */
    private enum class FilterState {
        /**
         * SELECTED marks the expanded part, FILTER_ACTIVE a subtitle other than the placeholder,
         * and NO_FILTER the placeholder.
         */
        FILTER_ACTIVE,
        NO_FILTER,
        SELECTED,
    }

    /**
     * Identifies the different parts of the overlay that can be shown to the user.
     */
    enum class Section {
        SUGGESTIONS,
        WHEN,
        WHERE,
    }

    /**
     * Interface for handling user interactions with this overlay part.
     */
    interface ClickListener {
        fun onRootClicked(overlayPart: OverlayPart)

        fun onClearClicked(overlayPart: OverlayPart)
    }

    /**
     * Changed only by the apply*Style functions, which skip while disabled. It therefore keeps the
     * last state from before disabling. applyEnabled(true) restores SELECTED and otherwise
     * derives the style from the subtitle.
     */
    private var filterState = FilterState.NO_FILTER
    private var enabled = true

    /**
     * Resolved once at construction. It is empty when no textRes is given.
     */
    private val defaultText = textRes?.let { AppUtils.getResourceString(it) } ?: ""

    init {
        iconRes?.let {
            toggleButton?.icon?.setImageResource(it)
        }
        // The clear icon gets the accent tint once here. Later code only changes its visibility.
        toggleButton?.clear?.let { tintIcon(it, StringIds.accentTint) }
    }

    /**
     * Returns the toggle unchanged. For a part without one it logs a warning, and callers skip the
     * action.
     */
    private fun requireToggle(toggle: ImageTextDataBinding?, action: String): ImageTextDataBinding? {
        if (toggle == null) {
            Log.w("Overlay", "toggle button required for action: $action")
        }
        return toggle
    }

    /**
     * Returns the current text displayed in the toggle button subtitle.
     */
    fun getToggleText(): String? {
        return requireToggle(toggleButton, "getToggleButtonText")?.subtitle
    }

    /**
     * Indicates whether the part is currently visible.
     */
    fun isVisible(): Boolean {
        return partView.isVisible
    }

    /**
     * Determines whether the toggle subtitle differs from the default text,
     * meaning the user or system has assigned custom content.
     */
    private fun hasCustomText(): Boolean {
        // A null subtitle, or one equal to the placeholder, counts as no filter.
        return toggleButton?.subtitle?.let { it != defaultText } ?: false
    }

    private fun tintIcon(view: ImageView, @ColorRes i: Int) {
        ImageViewCompat.setImageTintList(
            view,
            ColorStateList.valueOf(ContextCompat.getColor(view.context, i))
        )
    }

    /**
     * Enables or disables the toggle button and updates its appearance accordingly.
     */
    private fun applyEnabled(toggle: ImageTextDataBinding, enabled: Boolean) {
        toggle.root.isEnabled = enabled
        // Disabling greys the toggle and hides clear without touching filterState.
        if (!enabled) {
            toggle.root.setBackgroundResource(DrawableIds.toggleBackground)
            tintIcon(toggle.icon, StringIds.disabledTint)
            toggle.title.setTextColor(ContextCompat.getColor(toggle.root.context, StringIds.disabledTint))
            toggle.clear.hide()
        } else {
            val state = when {
                filterState == FilterState.SELECTED -> filterState
                hasCustomText() -> FilterState.FILTER_ACTIVE
                else -> FilterState.NO_FILTER
            }
            applyFilterStyle(toggle, state)
        }
    }

    private fun applyActiveStyle(toggle: ImageTextDataBinding) {
        // While disabled, neither the look nor filterState changes, so reset and showSelected keep
        // the greyed toggle.
        if (!enabled) return
        toggle.root.setBackgroundResource(DrawableIds.toggleBackgroundActive)
        tintIcon(toggle.icon, StringIds.accentTint)
        toggle.title.setTextColor(Color.WHITE)
        toggle.clear.show()
        filterState = FilterState.FILTER_ACTIVE
    }

    private fun applyNoFilterStyle(toggle: ImageTextDataBinding) {
        if (!enabled) return
        toggle.root.setBackgroundResource(DrawableIds.toggleBackground)
        tintIcon(toggle.icon, StringIds.inactiveIconTint)
        toggle.title.setTextColor(ContextCompat.getColor(toggle.root.context, StringIds.inactiveTextColor))
        toggle.clear.hide()
        filterState = FilterState.NO_FILTER
    }

    private fun applySelectedStyle(toggle: ImageTextDataBinding) {
        if (!enabled) return
        toggle.root.setBackgroundResource(DrawableIds.toggleBackground)
        tintIcon(toggle.icon, StringIds.selectedIconTint)
        toggle.title.setTextColor(Color.BLACK)
        toggle.clear.hide()
        filterState = FilterState.SELECTED
    }

    private fun applyFilterStyle(toggle: ImageTextDataBinding, state: FilterState?) {
        // A null state leaves the toggle unchanged.
        when (state) {
            FilterState.FILTER_ACTIVE -> applyActiveStyle(toggle)
            FilterState.NO_FILTER -> applyNoFilterStyle(toggle)
            FilterState.SELECTED -> applySelectedStyle(toggle)
            else -> Unit
        }
    }

    /**
     * Restores the part to its default collapsed state.
     */
    fun reset() {
        partView.hide()
        toggleButton?.let { toggle ->
            if (hasCustomText()) {
                applyActiveStyle(toggle)
            } else {
                applyNoFilterStyle(toggle)
            }
        }
    }

    /**
     * Displays the part in its expanded state, indicating that the user selected it.
     */
    fun showSelected() {
        partView.show()
        toggleButton?.let { toggle ->
            applySelectedStyle(toggle)
        }
    }

    /**
     * Wires the clear and root click listeners to the provided callback interface.
     */
    fun setClickListener(clickListener: ClickListener) {
        requireToggle(toggleButton, "setOnClickListener")?.let { toggle ->
            toggle.root.setOnClickListener {
                clickListener.onRootClicked(this)
            }
            toggle.clear.setOnClickListener {
                clickListener.onClearClicked(this)
            }
        }
    }

    /**
     * Enables or disables the toggle button and updates its appearance accordingly.
     */
    fun setToggleEnabled(enabled: Boolean) {
        // The flag must be set before applyEnabled. The style functions return early while it is
        // false, so re-enabling would otherwise leave the disabled look in place.
        this.enabled = enabled
        requireToggle(toggleButton, "setToggleButtonEnabled")?.let { toggle ->
            applyEnabled(toggle, enabled)
        }
    }

    /**
     * Updates the toggle subtitle and switches between active and default styles.
     *
     * @param text New text to display. Blank or null resets to the default placeholder.
     */
    fun setToggleText(text: String?) {
        requireToggle(toggleButton, "setToggleButtonText")?.let { toggle ->
            val targetState = if (text.isNullOrBlank()) {
                toggle.subtitle = defaultText
                FilterState.NO_FILTER
            } else {
                toggle.subtitle = text
                FilterState.FILTER_ACTIVE
            }

            // While expanded, the selected look stays and only the subtitle changes. reset later
            // picks the active or no-filter style from that subtitle.
            if (filterState != FilterState.SELECTED) {
                applyFilterStyle(toggle, targetState)
            }
        }
    }
}
