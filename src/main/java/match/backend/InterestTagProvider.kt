package match.backend

import javax.inject.Inject

/**
 * Provides all interest and answer tags from the current user profile.
 */
class InterestTagProvider @Inject constructor(
    private val userProfileHelper: UserProfileStore
) : StringListProvider {
    override fun get(): List<String> {
        // With no stored profile the list is empty, not null.
        val profile = userProfileHelper.loadUserProfile() ?: return emptyList()
        val interests = profile.interests.map { "interest#$it" }
        val answers = profile.answers.map { "feuqanswer#${it.userAnswerOptionId}" }
        // Interest tags come first, then answer tags; the prefixes keep the two id kinds apart.
        return interests + answers
    }
}
