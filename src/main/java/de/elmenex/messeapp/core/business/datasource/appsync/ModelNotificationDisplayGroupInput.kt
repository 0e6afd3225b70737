/*
 * Conditions on a notification display group: eq matches one value, ne excludes one, and null
 * leaves that condition unset.
 */
package de.elmenex.messeapp.core.business.datasource.appsync

import com.amplifyframework.datastore.generated.model.NotificationDisplayGroup

data class ModelNotificationDisplayGroupInput(
    val eq: NotificationDisplayGroup? = null,
    val ne: NotificationDisplayGroup? = null
)
