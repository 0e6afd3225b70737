package app.listpage

import app.sections.AppointmentItem

/**
 * The appointments a day list shows. Only a branded app binds one (AppointmentItemProviderModule).
 */
interface ListDataSource {
    suspend fun loadItems(): List<AppointmentItem>
}
