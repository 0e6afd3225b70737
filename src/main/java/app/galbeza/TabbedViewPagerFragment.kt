/*
 * Shows a two-tab pager of gate pages, entrance then exit, both for the same date argument,
 * opening on the tab matching initGateType. Both arguments are lateinit, so they must be supplied
 * before use.
 */
package app.galbeza

import pager.ViewPagerFragment
import actions.PageItemBuilder
import de.elmenex.di.R
import app.routing.pageitem.GatePickerActivityIntent.GateType
import org.androidannotations.annotations.EFragment
import org.androidannotations.annotations.FragmentArg
import java.util.Date

@EFragment(resName = "tabbed_viewpager")
open class TabbedViewPagerFragment : ViewPagerFragment(3) {

    @FragmentArg
    protected lateinit var initGateType: GateType

    @FragmentArg
    protected lateinit var date: Date

    override fun getViewPagerId(): Int {
        return R.id.galbeza_title
    }

    override fun getTabLayoutId(): Int {
        return R.id.toolbar_topic_day
    }

    /**
     * Indexes follow the order of loadPageItems: ENTRANCE is 0 and EXIT is 1.
     */
    override fun getInitialPosition(): Int {
        return when (initGateType) {
            GateType.ENTRANCE -> 0
            GateType.EXIT -> 1
        }
    }

    override suspend fun loadPageItems(): List<PageItemBuilder<*, *>> {
        return listOf(
            pageManager.gatePageBuilder()
                .setGateType(GateType.ENTRANCE)
                .setDate(date)
                .withTitleRes(R.string.entrance),

            pageManager.gatePageBuilder()
                .setGateType(GateType.EXIT)
                .setDate(date)
                .withTitleRes(R.string.exit)
        )
    }
}
