/*
 * Packs a location's name, action type and parameter and a virtual flag into block data and turns
 * it into one DetailCell that displays it.
 */
package app.editors

import app.sections4.BlockData
import app.sections4.SectionBlock
import de.elmenex.messeapp.core.tools.ActionType

class LocationSection2 : SectionBlock.DataBlock<LocationSection2.LocationData>() {

    data class LocationData(
        val locationName: String?,
        val actionType: ActionType,
        val actionParam: String?,
        val isVirtual: Boolean
    ) : BlockData

    override fun doCreateSections(data: LocationData): List<DetailCell> =
        listOf(DetailCell(data = data))
}
