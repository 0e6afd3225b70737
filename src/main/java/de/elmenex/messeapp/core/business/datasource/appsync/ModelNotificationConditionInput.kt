/*
 * Builds a condition tree over notification attributes: each field filters one attribute through
 * its own input type, while and, or and not nest further instances.
 */
package de.elmenex.messeapp.core.business.datasource.appsync

/**
 * Since and, or and not refer back to this class, conditions nest to any depth; not holds one
 * subcondition, while and and or take lists.
 */
data class ModelNotificationConditionInput(
        val type: ModelNotificationTypeInput? = null,
        val displayGroup: ModelNotificationDisplayGroupInput? = null,
        val content: ModelStringInput? = null,
        val userIdDisplayGroup: ModelStringInput? = null,
        val actionType: ModelStringInput? = null,
        val actionParam: ModelStringInput? = null,
        val read: ModelBooleanInput? = null,
        val createdAt: ModelStringInput? = null,
        val and: List<ModelNotificationConditionInput>? = null,
        val or: List<ModelNotificationConditionInput>? = null,
        val not: ModelNotificationConditionInput? = null
)
