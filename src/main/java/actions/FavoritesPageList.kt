/*
 * Builder for favorites pages; it adds nothing beyond the generic page builder.
 */
package actions

import javax.inject.Inject
import javax.inject.Provider

class FavoritesPageList @Inject constructor(
    pageItemProvider: Provider<FavoritesPage>,
) : PageItemBuilder<FavoritesPageList, FavoritesPage>(pageItemProvider)
