/*
 * Turns a list of section blocks into UI sections and publishes the visible ones, in block order,
 * through sectionsLiveData. An Init event builds every block. Later, single blocks are rebuilt by
 * index, by block type, or through scheduleRefresh, which posts the rebuild to the main looper.
 * allSections and visibleSections are keyed by block index, so flattening their values keeps page
 * order, and sectionIndexById maps each section id back to its block so a section can request its
 * own refresh. Per-section Parcelable state is kept by id and dropped once a rebuild no longer
 * produces that id, and scroll requests leave through a buffered channel exposed as scrollFlow.
 */
package fendenex.viewmodel

import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import adapters.Section
import app.sections4.ButtonBlock
import app.sections4.GlobalSearchBlock
import app.sections4.RunCodeButtonBlock
import app.sections4.SectionBlock
import viewmodels.BaseViewModel
import de.elmenex.messeapp.core.tracking.TrackingParams
import errors.ProcessingException
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlin.reflect.KClass
import ui.state.ScrollCommand
import ui.state.ViewEvent

abstract class FendeNexViewModel(
    protected val sectionBlocks: List<SectionBlock> = listOf(),
    private val tracker: TrackingParams? = null,
) : BaseViewModel<ViewEvent>() {

    /**
     * Null is posted only when initBlocks fails; otherwise this holds the flattened visible
     * sections.
     */
    val sectionsLiveData = MutableLiveData<List<Section>?>()
    private val savedStates = mutableMapOf<String, Parcelable>()
    /**
     * Lets scheduleRefresh find the block that produced a section; ids of a block's old sections
     * are removed before its new ones are added.
     */
    private val sectionIndexById = mutableMapOf<String, Int>()
    /**
     * Sorted by block index, so values.flatten() yields sections in sectionBlocks order; this map
     * holds hidden sections too.
     */
    private val allSections = sortedMapOf<Int, List<Section>>()
    /**
     * Only blocks with at least one visible section have an entry; a block left with none is
     * removed rather than stored as an empty list.
     */
    protected val visibleSections = sortedMapOf<Int, List<Section>>()
    /**
     * Block indices that already have a rebuild posted, so repeated scheduleRefresh calls for one
     * block collapse into a single rebuild.
     */
    private val pendingRefreshes = mutableSetOf<Int>()
    /**
     * BUFFERED lets send return without waiting for a collector until the buffer is full.
     */
    private val scrollChannel = Channel<ScrollCommand>(Channel.BUFFERED)

    val scrollFlow = scrollChannel.receiveAsFlow()

    /**
     * A null from any branch becomes a ProcessingException, which both callers catch and log.
     */
    @Throws(ProcessingException::class, InterruptedException::class)
    private fun buildSections(sectionBlock: SectionBlock): List<Section> {
        return when (sectionBlock) {
            is RunCodeButtonBlock -> sectionBlock.createSections(null)
            is SectionBlock.DataBlock<*> -> buildTrackedSections(sectionBlock)
            is SectionBlock.Branding -> buildPlainSections(sectionBlock)
        } ?: throw ProcessingException("Section block ${sectionBlock::class.java.name} not supported for Page ${this::class.java.name}")
    }

    override fun handleEvent(event: ViewEvent) {
        when (event) {
            ViewEvent.Init -> initBlocks()
            is ViewEvent.RecreateBlockSections -> recreateBlocksByType(*event.sectionBlocks.toTypedArray())
            is ViewEvent.LifecycleEvent -> dispatchLifecycle(event.lifecycleEvent)
        }
    }

    /**
     * Overridable hook; the default passes no data to createSections.
     */
    open fun buildPlainSections(sectionBlock: SectionBlock.Branding): List<Section>? {
        return sectionBlock.createSections(null)
    }

    /**
     * Only GlobalSearchBlock and ButtonBlock are handled here, and any other data block returns
     * null, which buildSections rejects. ButtonBlock gets the injected tracker, or a new
     * TrackingParams when none was given.
     */
    @Throws(InterruptedException::class)
    open fun buildTrackedSections(sectionBlock: SectionBlock.DataBlock<*>): List<Section>? {
        return when (sectionBlock) {
            is GlobalSearchBlock -> sectionBlock.createSections(null)
            is ButtonBlock -> sectionBlock.createSections(ButtonBlock.Data(trackingParams = this@FendeNexViewModel.tracker ?: TrackingParams()))
            else -> null
        }
    }

    private fun dispatchLifecycle(event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> allSections.forEach { it.value.forEach { it.onPause() } }
            Lifecycle.Event.ON_RESUME -> allSections.forEach { it.value.forEach { it.onStop() } }
            Lifecycle.Event.ON_PAUSE -> allSections.forEach { it.value.forEach { it.onStart() } }
            Lifecycle.Event.ON_STOP -> allSections.forEach { it.value.forEach { it.onResume() } }
            Lifecycle.Event.ON_DESTROY -> disposeSections()
            Lifecycle.Event.ON_CREATE, Lifecycle.Event.ON_ANY -> {}
        }
    }

    private fun disposeSections() {
        allSections.forEach { entry ->
            entry.value.forEach { section ->
                section.onAttached()
            }
        }
    }

    /**
     * Rebuilds every block that has an entry in allSections; the keys are copied into an array
     * before recreateBlocks writes to that map.
     */
    fun refreshAll() {
        recreateBlocks(*allSections.keys.toList().toIntArray())
    }

    /**
     * Matches by exact runtime class, so subclasses of a requested type are not included. A block
     * is listed once per matching type, so passing the same type twice rebuilds its blocks twice.
     */
    private fun recreateBlocksByType(vararg types: KClass<out SectionBlock>) {
        val toRecreate = types.flatMap { type ->
            sectionBlocks.mapIndexed { index, block -> index to block }
                .filter { (_, block) -> block::class == type }
                .map { (index, _) -> index }
        }
        recreateBlocks(*toRecreate.toIntArray())
    }

    /**
     * Sections whose id is unknown, because this view model did not build them or a rebuild
     * dropped them, are ignored.
     */
    fun scheduleRefresh(section: Section) {
        val blockIndex = sectionIndexById[section.id]
        if (blockIndex != null && !pendingRefreshes.contains(blockIndex)) {
            pendingRefreshes.add(blockIndex)
            // Recreate the block later on the main looper, at most once while pending
            Handler(Looper.getMainLooper()).post {
                onRecreateBlock(blockIndex)
            }
        }
    }

    /**
     * The pending mark is cleared only after the rebuild, so a refresh that the rebuild itself
     * requests for this block on the same thread is still skipped.
     */
    private fun onRecreateBlock(blockIndex: Int) {
        recreateBlocks(blockIndex)
        pendingRefreshes.remove(blockIndex)
    }

    /**
     * Each index gets its own try, so a failing block is logged and keeps its previous entries in
     * allSections and visibleSections while later indices still run. An index outside
     * sectionBlocks throws inside the try and is only logged. The LiveData is posted once, after
     * all indices.
     */
    fun recreateBlocks(vararg blockIndices: Int) {
        blockIndices.forEach { blockIndex ->
            try {
                val oldSections = allSections[blockIndex]
                oldSections?.forEach {
                    sectionIndexById.remove(it.id)
                    it.onAttached()
                }
                val newSections = buildSections(sectionBlocks[blockIndex])
                newSections.forEach {
                    sectionIndexById[it.id] = blockIndex
                    it.viewModel = this
                    it.onDetached()
                }
                // Reads allSections before the next line overwrites it, so this still receives the
                // old list.
                removeStaleSections(allSections[blockIndex], newSections)
                allSections[blockIndex] = newSections
                val sectionsVisible = newSections.filter { it.isVisible() }
                if (sectionsVisible.isNotEmpty()) {
                    visibleSections[blockIndex] = sectionsVisible
                } else visibleSections.remove(blockIndex)
            } catch (e: Exception) {
                Log.e("FendeNexViewModel", "recreateBlockSections($blockIndex) failed: ${e.message}", e)
            }
        }
        // Example: visible entries {0:[a], 2:[b,c]} post [a,b,c].
        val listOfSections = visibleSections.values.flatten()
        sectionsLiveData.postValue(listOfSections)
    }

    /**
     * Example: old ids [x,y] and new ids [y,z] drop the saved state for x only.
     */
    private fun removeStaleSections(oldSections: List<Section>?, newSections: List<Section>) {
        oldSections?.let { sections ->
            val ids = sections.map { it.id }.toMutableList()
            ids.removeAll(newSections.map { it.id })
            ids.forEach { savedStates.remove(it) }
        }
    }

    /**
     * Also sets each block's selectedIndex to its position. Unlike recreateBlocks, one failing
     * block aborts the whole loop and posts null.
     */
    private fun initBlocks() {
        try {
            sectionIndexById.clear()
            allSections.clear()
            visibleSections.clear()
            savedStates.clear()
            sectionBlocks.forEachIndexed { index, sectionBlock ->
                sectionBlock.selectedIndex = index
                val sections = buildSections(sectionBlock)
                sections.forEach {
                    sectionIndexById[it.id] = index
                    it.viewModel = this
                    it.onDetached()
                }
                val sectionsVisible = sections.filter { it.isVisible() }
                allSections[index] = sections // all sections
                if (sectionsVisible.isNotEmpty()) {
                    visibleSections[index] = sectionsVisible // only visible ones
                }
            }
            sectionsLiveData.postValue(visibleSections.values.flatten())
        } catch (e: Exception) {
            Log.e("FendeNexViewModel", "initBlocks() failed: ${e.message}", e)
            sectionsLiveData.postValue(null)
        }
    }

    /**
     * Saved state survives a rebuild as long as the new section reuses the same id.
     */
    fun saveState(section: Section, parcelable: Parcelable) {
        savedStates[section.id] = parcelable
    }

    fun getSavedState(section: Section): Parcelable? {
        return savedStates[section.id]
    }

    /**
     * The send runs in viewModelScope and is cancelled with the view model; callers can join or
     * cancel the returned Job.
     */
    fun scrollTo(blockIndex: Int, callback: (() -> Unit)? = null): Job {
        return viewModelScope.launch {
            scrollChannel.send(ScrollCommand.ScrollTo(blockIndex, callback))
        }
    }

    companion object
}
