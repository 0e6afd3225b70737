/*
 * Shows a page where the user books dated article entries for a set of target exhibitors.
 * onViewCreated takes the exhibitor ids from the page item, loads or creates one user-content
 * record per exhibitor, counts how many records hold each article to build the selection map,
 * shows an exhibitor summary, and then adds one row per article. The steps must run in that order,
 * because each row reads its starting state from the map, and the map is built from userContents.
 * Tapping a row hands the shared userContents to ContentBooker, and the map and checkbox change
 * only when its listener reports success.
 */
package app.galbeza

import de.elmenex.messeapp.core.fragments.BasePageFragment
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.annotation.ColorRes
import de.elmenex.di.R
import app.binding.ScrollableFormBinding
import util.CategoryUtils
import model.EntityKind
import app.data.entity.ArticleEntity
import app.data.entity.EntityRecord
import app.exhibitor.Exhibitor
import app.exhibitor.ExhibitorRepository
import app.extensions.hide
import app.extensions.setTextOrHide
import app.extensions.show
import app.routing.pageitem.ScheduleDateSelectionPageItem
import de.elmenex.messeapp.core.list.cellmanager.ExhibitorCellManager
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.ContentBooker
import de.elmenex.messeapp.core.tools.DateFormatter
import de.elmenex.messeapp.core.view.TimeAwareDateTextView
import bradaro.StandBinding
import io.realm.kotlin.where
import org.androidannotations.annotations.EFragment

@EFragment(resName = "fragment_galbeza_selection")
open class GalbeZaSelectionFragment : BasePageFragment() {

    // region === Properties
    private lateinit var binding: ScrollableFormBinding

    /**
     * Holds true when an article is held by as many records as there are target ids, and false
     * when fewer hold it. Articles held by no record, or set to null after a successful removal,
     * read as null. Example: with 3 ids and an article in 2 records, the value is false.
     */
    private lateinit var galbeZaSelectionMap: MutableMap<ArticleEntity, Boolean?>
    /**
     * Set once by loadUserContents. It is read by buildGalbeZaSelectionMap and passed to every
     * ContentBooker call, so it must be loaded before either of them runs.
     */
    private lateinit var userContents: Collection<EntityRecord>

    // endregion

    // region === Toolbar
    override fun getToolbarTitle(): CharSequence? {
        // In fullscreen dialog mode no toolbar title is given, and the fake toolbar with its close
        // button stays visible instead.
        return if (isFullscreenDialog) {
            null
        } else {
            AppUtils.getResourceString(R.string.page_title_galbeza_selection)
        }
    }
    // endregion

    // region === Base Methods
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ScrollableFormBinding.bind(requireView())
        val pageItem = getPageItem<ScheduleDateSelectionPageItem>()
        // Without a page item or ids, setup stops here: no summary, rows or close handler are
        // added.
        val targetExhibitorIds = pageItem?.targetExhibitorIds?.toTypedArray() ?: return

        // userContents must exist before the map is built, and the map must exist before
        // addDateSections reads it.
        loadUserContents(targetExhibitorIds)
        buildGalbeZaSelectionMap(targetExhibitorIds)
        showTargetCards(targetExhibitorIds)
        addDateSections(binding.galbezaContainer)

        if (isFullscreenDialog) {
            binding.closeButton.setOnClickListener { view ->
                activity?.supportFragmentManager?.popBackStack()
            }
        } else {
            binding.fakeToolbar.hide()
        }
    }
    // endregion

    // region === View Methods
    private fun addDateSections(bottomLayout: ViewGroup) {
        val pageItem = getPageItem<ScheduleDateSelectionPageItem>()
        pageItem ?: return

        val realm = activity.secondaryRealm
        // Reads the page item's own fullscreen flag, which is separate from isFullscreenDialog
        // used for the toolbar.
        if (pageItem.isFullscreen) {
            // Two sections, split at the current date
            val today = DateFormatter.currentDate()
            val todaySection = realm.where(ArticleEntity::class.java)
                .greaterThanOrEqualTo("date", today)
                .sort("date")
                .findAll()
            val eventSection = realm.where(ArticleEntity::class.java)
                .lessThan("date", today)
                .sort("date")
                .findAll()

            // Past entries are added first in the secondary color, then entries from today onward,
            // so the whole list stays in date order.
            addDayRows(bottomLayout, eventSection, R.color.text_secondary)
            addDayRows(bottomLayout, todaySection, R.color.text_default)
        } else {
            // One section with all days
            val allDaysSection = realm.where(ArticleEntity::class.java)
                .sort("date")
                .findAll()

            addDayRows(bottomLayout, allDaysSection, R.color.text_default)
        }
    }

    private fun addDayRows(
        bottomLayout: ViewGroup,
        sectionList: List<ArticleEntity>,
        @ColorRes colorId: Int
    ) {
        // Each row is inflated without attaching, filled in, and then added explicitly at the end
        // of the loop.
        sectionList.forEach { day ->
            val dateRow = layoutInflater.inflate(R.layout.list_cell_galbeza, bottomLayout, false)
            val eventColorMarker = dateRow.findViewById<View>(R.id.listcell_topic_color_marker)
            val selectionCheck = dateRow.findViewById<CheckBox>(R.id.listcell_topic_checkbox)
            val dateLabel = dateRow.findViewById<TimeAwareDateTextView>(R.id.listcell_topic_date)
            val topicLabel = dateRow.findViewById<TextView>(R.id.listcell_topic_label)

            dateLabel.setDate(day.date)
            dateLabel.setTextColor(AppUtils.getResourceColor(colorId))
            topicLabel.setTextOrHide(day.displayTitle)

            // null shows an unchecked row with no marker, false shows an unchecked row with the
            // color marker, and true shows a checked row.
            val selectionState = galbeZaSelectionMap[day]
            if (selectionState == false) {
                eventColorMarker.show()
            }
            selectionCheck.isChecked = selectionState == true

            // The listener captures this row's own views and article, so each tap updates only its
            // row.
            dateRow.setOnClickListener {
                toggleGalbeZa(selectionCheck, eventColorMarker, day, dateRow)
            }

            bottomLayout.addView(dateRow)
        }
    }

    private fun toggleGalbeZa(
        galbeZaCheckbox: CheckBox,
        colorMarker: View,
        day: ArticleEntity,
        dateRow: View
    ) {
        // If the activity is gone, the tap is ignored and no state changes.
        val realm = activity?.realm ?: return
        val userContentRealm = activity?.secondaryRealm ?: return

        // Read at tap time and captured by the callback, so the new value is derived from the
        // state before the booking call.
        val selected = galbeZaSelectionMap[day]

        val callback = { success: Boolean ->
            if (success) {
                colorMarker.hide()
                // true becomes null and anything else becomes true. Flipping the checkbox matches
                // this, because a true value was shown as checked.
                galbeZaSelectionMap[day] = if (selected == true) null else true
                galbeZaCheckbox.isChecked = !galbeZaCheckbox.isChecked
                (getPageItem<ScheduleDateSelectionPageItem>())?.runCallback()
            }
        }

        // Only a fully booked article is removed. A partly booked one (false) is added, which
        // fills in the remaining records.
        if (selected == true) {
            ContentBooker.removeUserContents(
                realm = realm,
                ucRealm = userContentRealm,
                galbeZa = day,
                userContents = userContents,
                view = dateRow,
                listener = callback
            )
        } else {
            ContentBooker.addUserContents(
                realm = realm,
                ucRealm = userContentRealm,
                galbeZa = day,
                userContents = userContents,
                view = dateRow,
                listener = callback
            )
        }
    }

    private fun showTargetCards(targetExhibitorIds: Array<String>) {
        val exhibitors =
            activity.realm.where<Exhibitor>()
                .`in`("realmId", targetExhibitorIds)
                .findAll()

        when {
            // Exactly one exhibitor gets a full cell. Zero or several get a plural count title,
            // for example "x_exhibitors" with 0.
            exhibitors.size == 1 -> {
                // Create single exhibitor card
                ExhibitorCellManager(
                    pageManager,
                    ExhibitorRepository.builder()
                        .realm(activity?.realm)
                        .build()
                ).apply {
                    val row =
                        layoutInflater.inflate(layoutId, binding.frameTargetContainer, false) as ViewGroup
                    binding.frameTargetContainer.addView(row)

                    configure(ExhibitorCellManager.Option.NO_BADGE, ExhibitorCellManager.Option.NO_OPTION)
                    // This return exits showTargetCards itself, so the stand and hall labels are
                    // then left unset.
                    val exhibitor = exhibitors.first() ?: return
                    bind(row, exhibitor)
                }
                binding.textTargetTitle.hide()
            }
            else -> {
                // Show exhibitor count as title
                binding.textTargetTitle.text =
                    AppUtils.getResourceQuantityString(R.plurals.x_exhibitors, exhibitors.size)

                binding.frameTargetContainer.hide()
                binding.divider.hide()
            }
        }

        // Collects every stand binding of every exhibitor and keeps the first binding per distinct
        // stand. Example: two exhibitors sharing one stand, plus one other stand, gives 2.
        val standCount = ArrayList<StandBinding>().let { standList ->
            exhibitors.forEach { standList.addAll(it.standBindings) }
            standList
        }.let { standList ->
            val result = HashSet<Any?>() // Distinct stands
            val unique = ArrayList<StandBinding>()
            standList.forEach {
                if (result.add(it.stand))
                    unique.add(it)
            }
            unique
        }.size
        // The halls label counts stand bindings made distinct by their stand's hall instead of by stand.
        val hallCount = ArrayList<StandBinding>().let { standList ->
            exhibitors.forEach { standList.addAll(it.standBindings) }
            standList
        }.let { standList ->
            val result = HashSet<Any?>() // Distinct hall ids
            val unique = ArrayList<StandBinding>()
            standList.forEach {
                // All bindings whose stand has no hall share the null key, so together they count
                // as one hall.
                if (result.add(it.stand.hall?.realmId))
                    unique.add(it)
            }
            unique
        }.size
        binding.label2.text =
            AppUtils.getResourceQuantityString(R.plurals.x_halls, hallCount)
        binding.label1.text =
            AppUtils.getResourceQuantityString(R.plurals.x_stands, standCount)
    }

    private fun loadUserContents(ids: Array<String>) {
        val realm = activity.secondaryRealm

        // Looks up the stored exhibitor records whose related entity id is one of the target ids.
        val exhibitorRecords = realm.where<EntityRecord>()
            .equalTo("typeString", "EXHIBITOR")
            .`in`("relatedEntityRealmId", ids)
            .findAll()

        // Exhibitors without a stored record get newly created user contents
        val remainingExhibitorIds = ids.toMutableSet().apply {
            // Removes from the ids each stored record's name. Whatever ids are left are passed on
            // for creation.
            removeAll(exhibitorRecords.map { it.name }.toSet())
        }
        // The result is used as a mutable collection, because the stored records are appended to
        // it below.
        val externalCategories = CategoryUtils.createUserContents(
            activity.secondaryRealm,
            EntityKind.EXHIBITOR,
            remainingExhibitorIds
        )

        // The created records come first, followed by the stored ones.
        userContents = externalCategories.apply {
            addAll(exhibitorRecords)
        }
    }

    private fun buildGalbeZaSelectionMap(ids: Array<String>) {
        val currentTopicDays = mutableListOf<ArticleEntity>().also {
            userContents.forEach { record -> it.addAll(record.items) }
        }

        // Counts each article once per record that holds it. Example: if records A and B both hold
        // day X, X counts 2.
        val countByGalbeZa = currentTopicDays.groupingBy { it }.eachCount()
        galbeZaSelectionMap = countByGalbeZa.mapValues {
            // Means that all TopicDays are booked for all user contents
            it.value == ids.size
        }.toMutableMap<ArticleEntity, Boolean?>()
    }
    // endregion
}
