package de.elmenex.messeapp.core.business.datasource.appsync

/**
 * A condition on a String sort key (the calendar entry start). All default to null, so a caller
 * sets only the one it needs.
 */
data class ModelStringKeyConditionInput(
    val eq: String? = null,
    val ge: String? = null,
    val lt: String? = null
)
