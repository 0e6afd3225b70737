package schedule

import javax.inject.Inject
import javax.inject.Provider
import actions.PageItemBuilder
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.di.R

class SchedulePageSource @Inject constructor(pageItemProvider: Provider<SchedulePage>) : PageItemBuilder<SchedulePageSource, SchedulePage>(pageItemProvider) {
    /**
     * The title is read from a string resource on every call, not cached.
     */
    override val defaultPageTitle: String
        get() = AppUtils.resString(R.string.schedule_flags)
}
