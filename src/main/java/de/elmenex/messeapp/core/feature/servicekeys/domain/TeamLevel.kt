/*
 * Ranks team levels by score; only the two top levels carry a service key id, which is checked
 * against the asset counts.
 */
package de.elmenex.messeapp.core.feature.servicekeys.domain

enum class TeamLevel(val score: Int, val serviceKeyId: String? = null) {
    NO_TEAM(score = 0),
    TEAM_FREE(score = 1),
    TEAM_SHARE(score = 2, serviceKeyId = "teamLeadShare"),
    TEAM_PLUS(score = 3, serviceKeyId = "includeFeUserQuestionInLeadtrackingExport"),
}
