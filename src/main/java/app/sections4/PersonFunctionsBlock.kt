package app.sections4

import app.model3.PersonBinding
import app.model3.PersonGroup

/**
 * Block that shows a person's functions.
 * Groups person bindings by their group and shows one section per group, sorted by group.
 */
data class PersonFunctionsBlock(
    private val limit: Int = 4
) : SectionBlock.DataBlock<PersonFunctionsBlock.PersonFunctionsData>() {

    /**
     * PersonFunctionsData required for the person functions block.
     */
    data class PersonFunctionsData(
        val personId: String,
        val personName: String?,
        val personBindings: List<PersonBinding>,
    ) : BlockData

    override fun doCreateSections(data: PersonFunctionsData): List<TicketListAdapter> {
        // Builds one adapter per group, ordered by ascending sortKey. Each adapter gets a copy of
        // the data holding only that group's bindings, all with the same limit. No bindings give
        // no adapters.
        return data.personBindings
            .groupBy { it.function }
            .toList().sortedWith(compareBy<Pair<PersonGroup, List<PersonBinding>>> { it.first.sortKey })
            .map { (_, bindings) ->
                TicketListAdapter(
                    limit = limit,
                    source = data.copy(personBindings = bindings),
                )
            }
    }
}
