/*
 * Carries a single Notification under the updateNotification field and has no logic of its own.
 */
package de.elmenex.messeapp.core.business.datasource.appsync.impl

import com.amplifyframework.datastore.generated.model.Notification

internal data class UpdateNotification(
    val updateNotification: Notification
)
