/*
 * Immutable record of three id strings, a data string and a premium flag.
 */
package app.model2

data class ConversionDomainDto(
    val id: String,
    val notificationId: String,
    val templateId: String,
    val data: String,
    val isPremium: Boolean,
)
