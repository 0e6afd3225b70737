/*
 * Describes a notification filter as per-field conditions, where each null field adds no
 * constraint.
 */
package de.elmenex.messeapp.core.business.datasource.appsync

/**
 * The and, or and not fields nest further filters of this same type, so conditions can be grouped
 * to any depth.
 */
data class ModelNotificationFilterInput(
    val id: ModelIDInput? = null,
    val userId: ModelIDInput? = null,
    val type: ModelNotificationTypeInput? = null,
    val displayGroup: ModelNotificationDisplayGroupInput? = null,
    val content: ModelStringInput? = null,
    val userIdDisplayGroup: ModelStringInput? = null,
    val actionType: ModelStringInput? = null,
    val actionParam: ModelStringInput? = null,
    val read: ModelBooleanInput? = null,
    val createdAt: ModelStringInput? = null,
    val and: List<ModelNotificationFilterInput?>? = null,
    val or: List<ModelNotificationFilterInput?>? = null,
    val not: ModelNotificationFilterInput? = null
)
