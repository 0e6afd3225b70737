package app.editprofile

/**
 * The status of one field on an edit page: its rule, whether it is a required field still left
 * unfilled (isSelected), for the user-questions field the indices of the questions whose answer
 * count is out of range, and for the phone field who may see it.
 */
data class ProfileField(
    val rule: VisibilityRule,
    val isSelected: Boolean = false,
    val options: List<Int>? = null,
    val visibility: ProfileVisibility? = null,
)
