/*
 * Builds a single planning section from the scheduled day articles and the per-date counts, and
 * passes along this block's limit, which defaults to 10.
 */
package app.sections4

import app.data.entity.ArticleEntity
import java.util.Date

data class PlanningBlock(

        val limit: Int = 10

) : SectionBlock.DataBlock<PlanningBlock.PlanningData>() {

    override fun doCreateSections(data: PlanningData): List<PlanningSection> {

        return listOf(PlanningSection(limit = limit, data = data))

    }

    data class PlanningData(

            val relatedEntityId: String,
            val scheduledDays: List<ArticleEntity>,
            val scheduleCountPerDay: Map<Date, Long>

    ): BlockData

}
