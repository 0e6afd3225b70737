/*
 * Scores how well a selector's positively credited interests match the user's interest ids, and
 * returns 0.0 when there is no profile or no overlap.
 */
package app.geofence3

import app.extensions.unboxDoubleOrZero
import de.elmenex.messeapp.core.solrarix.geofencing.domain.model.Selector
import javax.inject.Inject
import kotlin.math.sqrt
import match.backend.UserProfileStore

/*
* CalculateUserComponent
* inputs:
* - user profile
* - geofence/template selector credits
*
* calculates similarity between user interests and template selector interests based on credits
*/
class CalculateUserComponent @Inject constructor(
    private val userProfileHelper: UserProfileStore,
) {
    fun similarity(selector: Selector): Double {
        val userInterestList = userProfileHelper.loadUserProfile()?.interests ?: return 0.0

        val selectedInterests = selector.interests?.filter { it.credits > 0 }

        val dividend = userInterestList
            .map { interestId -> selectedInterests?.find { it.id == interestId }?.credits ?: 0.0 }
            .sum()

        // Returning here also avoids dividing by zero, because a nonzero dividend means both
        // divisor parts are positive.
        if (dividend == 0.0) return 0.0

        val divisorLeft = userInterestList.map { 1.0 }.sum()
        val divisorRight = selectedInterests?.map { it.credits }?.sum().unboxDoubleOrZero()

        // For example, with user interests a and b and selector credits a=4 and c=1, the dividend
        // is 4 and the divisor is sqrt(2)*sqrt(5)≈3.16, so the result is about 1.26.
        val divisor = sqrt(divisorLeft) * sqrt(divisorRight)

        return dividend / divisor
    }
}
