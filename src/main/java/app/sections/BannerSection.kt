/*
 * Shows a sponsor banner in a section. bindHolder builds a BannerHelper from the tracked activity
 * and the global sponsor manager, looks the banner up by a key made from prefix and bannerId,
 * binds it to the image view and starts rotation. The helper is then kept in bannerController, so
 * the lifecycle callbacks and onUnbind can reach it. The controller is null before the first bind
 * and after an unbind, which is why every use is a safe call.
 */
package app.sections

import android.util.Log
import android.view.View
import android.widget.ImageView
import app.res.AppGlobals
import app.res.ResourceIdsPrimary
import app.res.ViewIds
import banner.BannerHelper
import de.elmenex.messeapp.core.activities.BaseActivity
import adapters.MarginAdapter
import adapters.SectionViewHolder
import sponsor.banner.SponsorBannerManager

class BannerSection(
    id: String? = null,
    private val prefix: String?,
    private val bannerId: String
) : MarginAdapter<BannerSection.BannerHolder>(id) {

    private val layoutId = ResourceIdsPrimary.sectionBanner

    private var bannerController: BannerHelper? = null

    override fun getViewType(): Int = layoutId

    override fun onAttached() {
        super.onAttached()
        bannerController?.destroy()
    }

    override fun isVisible(): Boolean = true

    override fun onPause() {
        super.onPause()
        bannerController?.startRotation()
    }

    override fun onResume() {
        super.onResume()
        bannerController?.apply {
            stopRotation()
            cancelPending()
        }
    }

    override fun bindHolder(holder: BannerHolder) {
        val activity: BaseActivity? = AppGlobals.getCache().activityTracker().activity
        // Without an activity the helper cannot be built, so no banner is bound and
        // bannerController keeps its previous value.
        if (activity == null) {
            Log.i("BannerSection", "no activity context, banner not shown")
            return
        }
        val sponsorHandler: SponsorBannerManager = AppGlobals.getCache().sponsorBannerManager()
        val bannerHelper: BannerHelper =
            BannerHelper.builder().activity(activity).sponsorManager(sponsorHandler).build()
        // Example: prefix "home" and bannerId "top" give "home_top_SponsorBanner"; a null prefix
        // gives "null_top_SponsorBanner", because Kotlin string concatenation writes null as
        // "null".
        val sponsorBanner = sponsorHandler.getBanner(
            prefix + "_" + bannerId + "_SponsorBanner",
            "SponsorBanner")
        bannerHelper.setBanner(sponsorBanner)

        bannerHelper.bind(holder.imageView, sponsorBanner)
        bannerHelper.startRotation()
        // Stored only after setup, so the callbacks always act on a fully bound helper.
        bannerController = bannerHelper
    }

    override fun createHolder(view: View): BannerHolder {
        return BannerHolder(view)
    }

    override fun onUnbind(holder: BannerHolder) {
        super.onUnbind(holder)
        bannerController?.destroy()
        // Cleared so that later pause and resume calls do nothing until the next bind.
        bannerController = null
    }

    class BannerHolder(view: View) : SectionViewHolder(view) {
        val imageView: ImageView = view.findViewById(ViewIds.bannerImage)
    }

    companion object {
    }
}
