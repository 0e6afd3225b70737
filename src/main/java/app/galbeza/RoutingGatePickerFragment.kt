/*
 * Lists the gates for the article whose date matches `date` and saves the gate the user taps as
 * its entrance or exit gate. After the views are bound, populateGates loads the article and the
 * routing model, then picks the graph and the node types for gateType. It adds one row per gate
 * through addGateRow. Tapping an open row moves the single checked radio button and calls
 * confirmGate, which sets the activity result to OK and writes the gate key in a Realm
 * transaction.
 */
package app.galbeza

import de.elmenex.messeapp.core.fragments.BasePageFragment
import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import app.data.entity.ArticleEntity
import app.navigation.GraphNode
import app.res.AppGlobals
import de.elmenex.di.R
import app.routing.pageitem.GatePickerActivityIntent
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.view.BadgesLayout
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EFragment
import org.androidannotations.annotations.FragmentArg
import org.androidannotations.annotations.ViewById
import realmutil.RealmQueryHelper
import routing.RoutingModel
import text.StringUtils
import java.util.Date

@EFragment(resName = "fragment_routing_gate_picker")
open class RoutingGatePickerFragment : BasePageFragment() {

    /**
     * Chooses between entrance and exit: it picks the graph, the node types that are queried and
     * which setter confirmGate calls.
     */
    @FragmentArg
    protected lateinit var gateType: GatePickerActivityIntent.GateType

    /**
     * Compared with the article's date field, and only the first matching article is edited.
     */
    @FragmentArg
    protected lateinit var date: Date

    @ViewById(resName = "content_layout")
    protected lateinit var contentLayout: ViewGroup

    /**
     * Set only in populateGates, and only when an article for date exists; confirmGate writes the
     * chosen gate key into it.
     */
    private lateinit var galbeZa: ArticleEntity
    /**
     * Taken from AppGlobals.cache in populateGates; only its entrance or exit graph is read.
     */
    private lateinit var routingModel: RoutingModel

    /**
     * Radio button of the gate that is currently selected.
     */
    private var selectedButton: RadioButton? = null

    /**
     * Inflates one gate row and fills its name, subtitle and value. The row starts checked when
     * its id equals the current gate's id, and it gets one section line for each entry of
     * gateNode.sections. Closed gates are greyed, get a closed badge and get no row click
     * listener. A closed current gate still shows as checked.
     */
    @SuppressLint("RestrictedApi")
    private fun addGateRow(gateNode: GraphNode, currentGate: GraphNode?) {
        val rowLayout = layoutInflater.inflate(R.layout.row_routing_gate_sub2, contentLayout, false)
        val nameView = rowLayout.findViewById<TextView>(R.id.textview)
        val descriptionView = rowLayout.findViewById<TextView>(R.id.descriptionview)
        val valueView = rowLayout.findViewById<TextView>(R.id.valueview)
        val checkbox = rowLayout.findViewById<AppCompatRadioButton>(R.id.checkbox)
        val sectionsLayout = rowLayout.findViewById<ViewGroup>(R.id.sections)
        val badgesLayout = rowLayout.findViewById<BadgesLayout>(R.id.badgeslayout)

        nameView.text = gateNode.title
        AppUtils.setTextOrHide(gateNode.subtitle, descriptionView)
        AppUtils.setTextOrHide(gateNode.value, valueView)

        if (currentGate != null && gateNode.id == currentGate.id) {
            checkbox.isChecked = true
            selectedButton = checkbox
        }

        if (gateNode.isClosed) {
            val color = AppUtils.getResourceColor(R.color.text_light)
            nameView.setTextColor(color)
            descriptionView.setTextColor(color)
            badgesLayout.addLocalizedColoredBadge(R.string.schedule_closed, color, color, 0)
            checkbox.supportButtonTintList = ContextCompat.getColorStateList(activity, R.color.primary)
        } else {
            // Keeps at most one button checked: the previous button is unchecked before this one
            // is checked and stored. Each tap saves the gate at once through confirmGate.
            rowLayout.setOnClickListener {
                selectedButton?.isChecked = false
                checkbox.isChecked = true
                selectedButton = checkbox
                confirmGate(gateNode)
            }
        }

        val sections = gateNode.sections
        if (sections != null) {
            for (section in sections) {
                val rowSectionLayout = layoutInflater.inflate(R.layout.row_routing_gate_section_sub2, sectionsLayout, false)
                val iconView = rowSectionLayout.findViewById<ImageView>(R.id.iconview)
                // line1 and line2 take the section name and value in that order; bindTexts moves
                // the value up when the name is empty.
                val textViews = listOf<TextView>(rowSectionLayout.findViewById(R.id.line1), rowSectionLayout.findViewById(R.id.line2))
                val texts = listOf(section.name, section.value)

                bindTexts(textViews, texts)

                iconView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                iconView.setImageDrawable(AppGlobals.cache.iconProvider.loadIcon(section.imageUrl))
                sectionsLayout.addView(rowSectionLayout)
            }
        }

        contentLayout.addView(rowLayout)
    }

    /**
     * Fills the views in order with the non-empty texts and hides the views that are left over.
     */
    private fun bindTexts(textViews: List<TextView>, texts: List<String>) {
        // Example: with texts ["", "Hall 3"] and two views, the empty name only advances
        // textIndex. line1 then gets "Hall 3", and once the texts run out, line2 is set to GONE.
        var viewIndex = 0
        var textIndex = 0
        while (viewIndex < textViews.size) {
            val textView = textViews[viewIndex]
            if (textIndex < texts.size) {
                val text = texts[textIndex]
                if (!StringUtils.isEmpty(text)) {
                    textView.text = text
                    textView.visibility = View.VISIBLE
                    viewIndex++
                }
                textIndex++
                continue
            }
            textView.visibility = View.GONE
            viewIndex++
        }
    }

    /**
     * Stores the chosen gate as entrance or exit gate of the topic day.
     */
    private fun confirmGate(gate: GraphNode) {
        // The result is set to OK on every confirm, before the write, and again on each repeated
        // tap.
        activity.setResult(Activity.RESULT_OK)

        when (gateType) {
            GatePickerActivityIntent.GateType.ENTRANCE -> {
                activity.secondaryRealm.executeTransaction { galbeZa.setEntranceGate(gate.key) }
            }
            GatePickerActivityIntent.GateType.EXIT -> {
                activity.secondaryRealm.executeTransaction { galbeZa.setExitGate(gate.key) }
            }
        }
    }

    @AfterViews
    protected fun populateGates() {
        // With no matching article the method returns before any row is built, so galbeZa stays
        // unset and no click can reach confirmGate.
        val article = activity.secondaryRealm.where(ArticleEntity::class.java)
                .equalTo("date", date)
                .findFirst()

        if (article == null) return

        galbeZa = article
        routingModel = AppGlobals.cache.getRoutingModel()

        val graph = when (gateType) {
            GatePickerActivityIntent.GateType.ENTRANCE -> routingModel.entranceGraph
            else -> routingModel.exitGraph
        }

        // INOUT gates appear in both the entrance picker and the exit picker.
        val nodeTypes = when (gateType) {
            GatePickerActivityIntent.GateType.ENTRANCE -> arrayOf("INOUT", "IN")
            else -> arrayOf("INOUT", "OUT")
        }

        val currentGate = graph.findNode(galbeZa)
        // If the current gate is not found in the graph, no row starts checked.

        val openGateNodes = RealmQueryHelper.filterByTypes(
                activity.getRealm().where(GraphNode::class.java), "typeString", *nodeTypes)
                .equalTo("closed", false)
                .sort("name").findAll()

        val closedGateNodes = RealmQueryHelper.filterByTypes(
                activity.getRealm().where(GraphNode::class.java), "typeString", *nodeTypes)
                .equalTo("closed", true)
                .sort("name").findAll()

        // Open gates are listed first and closed gates after them, each group sorted by name.
        for (gate in openGateNodes) {
            addGateRow(gate, currentGate)
        }

        for (gate in closedGateNodes) {
            addGateRow(gate, currentGate)
        }
    }
}
