/*
 * Injectable builder that obtains UserProfileDetailPageItem instances from the Provider handed to
 * PageItemBuilder.
 */
package app.hilt.fragment

import actions.PageItemBuilder
import javax.inject.Inject
import javax.inject.Provider

class UserProfileDetailPageItemFactory @Inject constructor(
    pageItemProvider: Provider<UserProfileDetailPageItem>
) : PageItemBuilder<UserProfileDetailPageItemFactory, UserProfileDetailPageItem>(pageItemProvider)
