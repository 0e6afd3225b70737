package app.ui.sections

import actions.PageItem
import app.sections4.SectionBlock
import de.elmenex.messeapp.core.tracking.TrackingParams

/**
 * [ESTA CLASE REPRESENTA UNA PESTA;A EN PANTALLA]
 * This class represents a sectioned page (tab)
 */
abstract class FendeNexItem(
) : PageItem() {

    private var trackingTitle: String? = null
    private var trackingCategory: String? = null
    private var trackingLabel: String? = null

    /**
     * trackingInfo always returns this same instance.
     */
    private val localTrackingParams = TrackingParams()

	/**
	 	LISTA DE SECCIONES QUE SE MOTRARAN EN LA PANTALLA
	 */
	var blocks: List<SectionBlock> = emptyList()


    override fun getTrackingPageId() = trackingTitle
    override fun getTrackingSection() = trackingCategory
    override fun getTrackingTab() = trackingLabel
    override fun getTrackingInfo() = localTrackingParams

	/**
	 *[DEVUELVE LOS BLOQUES ASIGNADOS; SE CALCULA UNA SOLA VEZ]
	 */
    open val defaultBlocks: List<SectionBlock> by lazy {
        blocks
	}

    companion object
}
