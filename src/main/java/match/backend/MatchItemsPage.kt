package match.backend

import app.persons.ValueHolder

/** Result container for a list of [ValueHolder]-wrapped match items. */
class MatchItemsPage(
    val matchItems: List<ValueHolder<*>>,
    val offset: Int,
    val limit: Int,
    val hasMore: Boolean
)
