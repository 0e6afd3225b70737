/*
 * Conditions on notification type: eq matches one value, ne excludes one.
 */
package de.elmenex.messeapp.core.business.datasource.appsync

import com.amplifyframework.datastore.generated.model.NotificationType

data class ModelNotificationTypeInput(
    val eq: NotificationType? = null,
    val ne: NotificationType? = null
)
