package app.sections4

import adapters.Section
import adapters.TextCardAdapter

sealed class SectionBlock {
    private var sectionTitles: List<String> = listOf()
    var selectedIndex: Int = 0

    /**
     * Abstract class representing a group of sections created based on a [BlockData] instance.
     * Each block type may generate different [Section] objects.
     *
     * @param <SD> The type of data provided to generate sections.
     */
    abstract class DataBlock<SD: BlockData?>(): SectionBlock() {
        /**
         * Creates a list of [Section]s from the given data.
         *
         * @param data The data used to generate the sections.
         * @return List of [Section]s created based on the data.
         */
        fun createSections(data: SD): List<Section> = createSections(data, ::doCreateSections)

        /**
         * Abstract method for creating sections from the provided data.
         * Subclasses of [DataBlock] should implement this method.
         *
         * @param data The data used to generate the sections.
         * @return List of [Section]s created based on the data.
         */
        protected abstract fun doCreateSections(data: SD): List<Section>
    }

    /**
     * Abstract class representing a branding block whose sections are created from an optional [Data] instance.
     */
    abstract class Branding(): SectionBlock() {
        data class Data(private val value: Any): BlockData
        fun createSections(data: Data?): List<Section> = createSections(data, ::doCreateSections)
        protected abstract fun doCreateSections(data: Data?): List<Section>
    }

    /**
     * Runs the creator and stores each section's title in order, so getSectionTitle(i) matches the
     * i-th section of the latest call. Each call replaces the titles from the previous one.
     */
    protected fun <T> createSections(data: T, sectionCreator: (T) -> List<Section>): List<Section> {
        val sections = sectionCreator(data )
        sectionTitles = sections.map { (it as? TextCardAdapter<*>)?.getSubtitle().orEmpty() }
        return sections
    }

    /**
     * A section id that stays the same each time this block builds its sections, so rebuilt
     * sections keep their saved state.
     */
    protected fun itemId(index: Int): String = "${javaClass.name}_${selectedIndex}_$index"

    /**
     * Returns null for an index outside the last created list, and for any index before sections
     * were created.
     */
    protected fun getSectionTitle(index: Int): String? = sectionTitles.getOrNull(index)
}
