/*
 * Holds one consent entry; only checked is mutable, and the nullable fields may be absent.
 */
package app.consent4

data class UserConsentItem(
    val id: String,
    val title: String,
    val description: String?,
    var checked: Boolean,
    val fulltextUrl: String?,
    val required: Boolean?,
    val checkboxText: String?
)
