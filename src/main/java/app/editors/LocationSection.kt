/*
 * Wraps a location, its virtual flag, its display name and three callbacks into a LocationData,
 * and turns that into a single VirtualLocationItem that shows the data and calls the callbacks
 * back.
 */
package app.editors

import app.sections4.BlockData
import app.sections4.SectionBlock
import de.elmenex.messeapp.core.business.domain.model.appsync.Location

class LocationSection : SectionBlock.DataBlock<LocationSection.LocationData>() {

    data class LocationData(
        val virtual: Boolean,
        val locationName: String?,
        val location: Location?,
        val onPickLocationButtonClicked: () -> Unit,
        val onVirtualSwitchToggled: (Boolean) -> Unit,
        val onLocationChanged: (Location?) -> Unit
    ) : BlockData

    override fun doCreateSections(data: LocationData): List<VirtualLocationItem> {
        return listOf(VirtualLocationItem(data = data))
    }
}
