/*
 * Decides whether an outbound geofence message may reach the user, based on the user's profile
 * answers to the selector's question filters. validate does the check and returns the result. Each
 * rejection path first calls logValidation, which stores a "User Question" outbound entry with a
 * generated timestamp.
 */
package geofence.outbound

import app.di2.DateSource
import app.statelog.LocalDataSource
import de.elmenex.messeapp.core.solrarix.geofencing.domain.model.Selector
import geofencing2.GeofenceMessage
import javax.inject.Inject
import match.backend.UserProfileStore

class QuestionOutboundFilter @Inject constructor(
    private val stateMachineLogService: LocalDataSource,
    private val userProfileHelper: UserProfileStore,
    private val dateProvider: DateSource
) : OutboundFilter.OutboundRule {
    private suspend fun logValidation(geofenceId: String, templateId: String, message: String) {
        stateMachineLogService.store(
            GeofenceMessage.Outbound(
                geofenceId,
                templateId,
                "User Question",
                message,
                dateProvider.generate()
            )
        )
    }

    override suspend fun validate(geofenceId: String, templateId: String, selector: Selector?): Boolean {
        // Only complete question filters count. A null selector, a null filter list, or a list
        // with no complete entries returns true before the profile is ever loaded.
        val userFilter = selector?.questionFilter?.filter { it.isComplete }.takeIf { !it.isNullOrEmpty() }
            ?: return true // No filter - everybody have access
        val userProfile = userProfileHelper.loadUserProfile()
        val userAnswers = userProfile?.answers
        // Any active filter fails for a missing profile or an empty answer list, even a filter
        // that would accept any answer.
        if (userAnswers.isNullOrEmpty()) {
            logValidation(geofenceId, templateId, "User profile answers are empty or null")
            return false
        }

        // Filters combine with OR, so one matching filter is enough. For example, with filters on
        // questions 3 and 5, a passing answer to question 5 alone grants access.
        val allowed = userFilter.any { filter ->
            // Only the first answer given to the filtered question counts
            val answerOptionId = userAnswers.firstOrNull { it.userQuestionId == filter.questionId }?.userAnswerOptionId
                ?: return@any false

            val allowedAnswerIds = filter.answerIds
            // A filter with null or empty answerIds accepts any answer to its question, so merely
            // having answered it passes.
            allowedAnswerIds.isNullOrEmpty() || allowedAnswerIds.contains(answerOptionId)
        }
        if (!allowed)
            logValidation(
                geofenceId,
                templateId,
                """
                User question ids: ${userAnswers.joinToString { it.userQuestionId.toString() }}\n
                Filter question ids: ${selector?.questionFilter.orEmpty().mapNotNull { it.questionId }.joinToString()}\n
                User answer ids: ${userAnswers.joinToString { it.userAnswerOptionId ?: "custom answer" }}\n
                Filter answers ids: ${selector?.questionFilter.orEmpty().joinToString { it.answerIds.toString() }}
                """.trimIndent()
            )
        return allowed
    }
}
