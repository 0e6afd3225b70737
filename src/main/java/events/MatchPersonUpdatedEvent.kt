/*
 * Carries an updated match entity together with its profile id.
 */
package events

import app.model3.MatchEntity

data class MatchPersonUpdatedEvent(
    val profileId: String,
    val sotUser: MatchEntity
)
