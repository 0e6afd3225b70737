/*
 * Contract for saving a user's consent choices and loading the consent documents and the user's
 * recorded consent state, each as a Result.
 */
package consent

import app.model2.Result
import app.model2.UiError
import consent2.ConsentDocument
import consent2.UserConsentDocumentState

interface UserConsentService {
    suspend fun saveConsents(
        userConsent: List<UserConsentDocumentState>,
    ): Result<UiError, Unit>

    suspend fun fetchConsentDocuments(): Result<UiError, List<ConsentDocument>>

    suspend fun fetchUserConsentDocumentsState(): Result<UiError, List<UserConsentDocumentState>>

}
