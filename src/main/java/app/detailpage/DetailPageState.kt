/*
 * State of a detail page for an entity of type E; only entity must be given, the other fields have
 * defaults.
 */
package app.detailpage

import app.model2.Result
import app.model2.UiError
import de.elmenex.messeapp.core.pageitem.detailpage.DetailPageStickyHeaderConfig

data class DetailPageState<E>(
    val entity: Result<UiError, E>,
    val pageTitle: String? = null,
    val stickHeaderConfig: DetailPageStickyHeaderConfig? = null,
    val options: DetailPageOptions = DetailPageOptions()
)
