/*
 * Pager fragment with two tabs, each a page from the page manager titled by a string resource; the
 * toolbar title falls back to a default string when the base returns null.
 */
package app.qrcode2

import pager.ViewPagerFragment
import de.elmenex.messeapp.core.tools.AppUtils
import org.androidannotations.annotations.EFragment
import app.res.ResourceIds
import app.res.ResourceIds2

@EFragment(resName = "tabbed_viewpager")
open class TabbedViewPagerFragment : ViewPagerFragment(3) {

    private val layoutResId: Int = ResourceIds2.tabbedPagerLayout

    private val titleResId: Int = ResourceIds2.tabbedPagerTitle

    fun getLayoutResId() = layoutResId

    fun getTitleResId() = titleResId

    override fun getViewPagerId(): Int = ResourceIds2.viewPager

    override fun getToolbarTitle(): CharSequence =
        super.getToolbarTitle() ?: AppUtils.resString(ResourceIds.tabbedPagerDefaultTitle)

    /**
     * List order sets tab order: first-tab page, then second-tab page.
     */
    override suspend fun loadPageItems() = listOf(
        pageManager.firstTabPage()
            .withTitleRes(ResourceIds.firstTabTitle),
        pageManager.secondTabPage()
            .withTitleRes(ResourceIds.secondTabTitle)
    )
}
