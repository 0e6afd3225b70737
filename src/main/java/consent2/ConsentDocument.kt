/*
 * Holds one consent document's id, required flag, display texts and full-text URL.
 */
package consent2

data class ConsentDocument(
    val id: String,
    val required: Boolean,
    val title: String,
    val description: String,
    val checkboxText: String,
    val fulltextUrl: String
)
