/*
 * Asks the view to scroll a profile page to targetIndex.
 */
package app.editprofile

data class EditUserProfileScrollToTrigger(val pageType: ProfilePageType, val targetIndex: Int)
