package app.sections4

import app.model3.PersonBinding
import app.model3.PersonGroup

/**
 * Block that shows a person's functions.
 * Groups person bindings by their group and shows one section per group, sorted by group.
 */
data class PersonFunctionsBlock(
    private val limit: Int = 4
) : Block.BlockBase<PersonFunctionsBlock.Data>() {

    /**
     * Data required for the person functions block.
     */
    data class Data(
        val personId: String,
        val personName: String?,
        val personBindings: List<PersonBinding>,
    ) : BlockData

    override fun buildItems(data: Data): List<TicketListAdapter> {
        // Builds one adapter per group, ordered by ascending sortKey. Each adapter gets a copy of
        // the data holding only that group's bindings, all with the same limit. No bindings give
        // no adapters.
        return data.personBindings
            .groupBy { it.group }
            .toSortedMap(compareBy<PersonGroup> { it.sortKey })
            .map { (_, bindings) ->
                TicketListAdapter(
                    limit = limit,
                    data = data.copy(personBindings = bindings),
                )
            }
    }
}
