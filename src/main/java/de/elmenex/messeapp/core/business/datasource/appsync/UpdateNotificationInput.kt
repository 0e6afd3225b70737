/*
 * Carries the values for updating one notification, typed with the generated Amplify model enums
 * for type and display group.
 */
package de.elmenex.messeapp.core.business.datasource.appsync

import com.amplifyframework.datastore.generated.model.NotificationDisplayGroup
import com.amplifyframework.datastore.generated.model.NotificationType

/**
 * Only id is required; all other fields default to null, so callers pass just what they set.
 */
data class UpdateNotificationInput(
    val id: String,
    val userId: String? = null,
    val type: NotificationType? = null,
    val displayGroup: NotificationDisplayGroup? = null,
    val content: String? = null,
    val userIdDisplayGroup: String? = null,
    val actionType: String? = null,
    val actionParam: String? = null,
    val read: Boolean? = null,
    val createdAt: String? = null
)
