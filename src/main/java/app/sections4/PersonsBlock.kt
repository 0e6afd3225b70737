/*
 * Groups person bindings by their function and turns each group into one section, ordered by the
 * group's target name. Groups with more persons than the threshold become an image strip, and the
 * rest become an exhibitor cell capped at the threshold. Each section gets a PersonSectionData
 * with the group's persons plus the context name, list filter and subtitle function shared from
 * PersonsData.
 */
package app.sections4

import app.model3.PersonBinding
import app.model3.PersonGroup
import app.model3.ProfileEntity
import app.persons.FilterableListBuilder
import de.elmenex.messeapp.core.tools.MatchEntry

data class PersonsBlock(private val stackDisplayModeThreshold: Int = 5) :
    SectionBlock.DataBlock<PersonsBlock.PersonsData>() {

    data class PersonsData(
        val personBindings: List<PersonBinding>,
        val contextName:String?,
        val personsListEntityTypeFilter: FilterableListBuilder.() -> Unit,
        val personSubtitleFunction: ((MatchEntry) -> String)? = null,
    ) : BlockData

    /**
     * With the default threshold of 5, a group of six persons becomes an ImageStripBlock and a
     * group of exactly five becomes an ExhibitorCell, because the test is strictly greater than.
     */
    override fun doCreateSections(data: PersonsData) = data.personBindings.groupBy {
        it.function
    }.toSortedMap(TargetNameComparator()).map { (group, persons) ->
        if (persons.size > stackDisplayModeThreshold) ImageStripBlock(
            data = PersonSectionData(
                sectionTitle = group.targetName,
                persons = persons.map { it.person },
                personFunction = group,
                contextName = data.contextName,
                personsListEntityFilter = data.personsListEntityTypeFilter,
                personSubtitleFunction = data.personSubtitleFunction
            )
        ) else ExhibitorCell(
            limit = stackDisplayModeThreshold,
            data = PersonSectionData(
                sectionTitle = group.targetName,
                persons = persons.map { it.person },
                personFunction = group,
                contextName = data.contextName,
                personsListEntityFilter = data.personsListEntityTypeFilter,
                personSubtitleFunction = data.personSubtitleFunction
            )
        )
    }

    /**
     * Per-section payload; the defaults let callers leave out the group, the context, the filter
     * (an empty builder block) and the subtitle function.
     */
    data class PersonSectionData(
        val sectionTitle: String,
        val persons: List<ProfileEntity>,
        val personFunction:PersonGroup? = null,
        val contextName: String? = null,
        val personsListEntityFilter: FilterableListBuilder.() -> Unit = {},
        val personSubtitleFunction: ((MatchEntry) -> String)? = null
    ) :
        BlockData

    /**
     * Compares groups by targetName only, in natural string order; the sorted map in
     * doCreateSections uses it to order the sections.
     */
    class TargetNameComparator: Comparator<PersonGroup>{
        override fun compare(o1: PersonGroup, o2: PersonGroup): Int {
           return  compareValues(o1.targetName, o2.targetName)
        }
    }


}
