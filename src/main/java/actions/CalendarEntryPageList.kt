package actions

import javax.inject.Inject
import javax.inject.Provider

/**
 * Pages come from the injected provider. This class only fixes the builder's type parameters.
 */
class CalendarEntryPageList @Inject constructor(
    pageItemProvider: Provider<CalendarEntryPage>,
) : PageItemBuilder<CalendarEntryPageList, CalendarEntryPage>(pageItemProvider)
