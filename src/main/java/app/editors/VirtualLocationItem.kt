/*
 * Shows a location row with a virtual switch, the location name or a placeholder, and a remove
 * button that appears only when a location is set. bindHolder copies LocationData into the views
 * and routes taps to its callbacks. The switch and its left area go to onVirtualSwitchToggled, and
 * the container goes to onPickLocationButtonClicked. The remove button opens a confirmation dialog
 * that clears the location through onLocationChanged(null).
 */
package app.editors

import android.content.Context
import android.view.View
import androidx.annotation.CallSuper
import androidx.appcompat.app.AlertDialog
import adapters.TextCardAdapter
import app.binding.SwitchRowBinding
import app.res.AppGlobals
import app.res.LayoutIds
import app.res.ResourceIds
import de.elmenex.messeapp.core.tools.AppUtils

class VirtualLocationItem(
    subtitle: String? = null,
    private val data: LocationSection.LocationData,
) : TextCardAdapter<VirtualLocationItem.LocationHolder>(subtitle) {

    companion object {}

    private val layoutResId: Int = LayoutIds.locationItem

    private val title = AppUtils.resString(ResourceIds.locationTitle)
    private val cache = AppGlobals.cache

    override fun createHolder(view: View): LocationHolder {
        return LocationHolder(SwitchRowBinding.bind(view))
    }

    @CallSuper
    override fun bindHolder(holder: LocationHolder) {
        super.bindCard(holder)

        val binding = holder.binding

        with(binding.toggle) {
            // On a first bind no change listener is attached yet, so this assignment does not call
            // onVirtualSwitchToggled.
            isChecked = data.virtual
        }

        with(binding.label) {
            text = data.locationName ?: AppUtils.resString(ResourceIds.locationPlaceholder)
        }

        with(binding.btnRemove) {
            // The check is on location, not locationName, so a name paired with a null location
            // still hides the remove button.
            visibility = if (data.location == null) View.GONE else View.VISIBLE
        }

        binding.toggle.setOnCheckedChangeListener { _, checked ->
            data.onVirtualSwitchToggled(checked)
        }

        binding.leftSection.setOnClickListener {
            // Flipping the switch fires its change listener, so a tap here also reaches
            // onVirtualSwitchToggled.
            binding.toggle.toggle()
        }

        binding.container.setOnClickListener {
            data.onPickLocationButtonClicked()
        }

        binding.btnRemove.setOnClickListener {
            showRemoveConfirmation(binding.root.context)
        }
    }

    override fun getViewType(): Int {
        return layoutResId
    }

    override fun isVisible(): Boolean {
        return true
    }

    override fun getSubtitle(): String {
        return title
    }

    class LocationHolder(val binding: SwitchRowBinding) : TextCardAdapter.TextCardHolder(binding.root)

    private fun showRemoveConfirmation(context: Context) {
        /**
         * Cancel has an empty handler and only closes the dialog, leaving the location as it is.
         */
        AlertDialog.Builder(context)
            .setMessage(ResourceIds.removeLocationMessage)
            .setNegativeButton(ResourceIds.cancel) { _, _ -> }
            .setPositiveButton(ResourceIds.removeLocation) { _, _ ->
                data.onLocationChanged(null)
            }
            .show()
    }
}
