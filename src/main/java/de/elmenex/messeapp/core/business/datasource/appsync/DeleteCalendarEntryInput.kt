/*
 * Identifies the calendar entry to delete by its id alone.
 */
package de.elmenex.messeapp.core.business.datasource.appsync

data class DeleteCalendarEntryInput(
    val id: String
)
