/*
 * Events sent to the picker view model: load, next page, or toggle a user by id.
 */
package de.elmenex.messeapp.core.presentation.userpicker

sealed class UserPickerAction {

    data class LoadUsers(val filter: String?): UserPickerAction()

    data class NextPage(val filter: String?): UserPickerAction()

    data class ToggleUser(val userId: String): UserPickerAction()


}
