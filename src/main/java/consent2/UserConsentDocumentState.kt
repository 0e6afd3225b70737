/*
 * Pairs a consent document id with the user's consent flag, and toJson copies both into the JSON
 * model.
 */
package consent2

import de.elmenex.messeapp.core.feature.userconsent.data.model.UserConsentDocumentStateJson

data class UserConsentDocumentState(
    val id: String,
    val consentState: Boolean
) {
    fun toJson(): UserConsentDocumentStateJson {
        // Both values are passed by position, so their order must match that constructor's
        // parameters.
        return UserConsentDocumentStateJson(
            id,
            consentState
        )
    }
}
