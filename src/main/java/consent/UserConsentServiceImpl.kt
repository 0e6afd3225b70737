/*
 * Implements the consent contract by delegating each call to ConsentDocumentsApi, turning domain
 * states into JSON models before submitting and mapping loaded JSON responses to domain models
 * through transform on the returned Result.
 */
package consent

import app.consent3.ConsentDocumentsApi
import app.model2.Result
import app.model2.UiError
import app.model2.transform
import consent2.ConsentDocument
import consent2.UserConsentDocumentState
import de.elmenex.messeapp.core.feature.userconsent.data.model.ConsentDocumentJson
import de.elmenex.messeapp.core.feature.userconsent.data.model.UserConsentDocumentStateJson
import javax.inject.Inject

internal class UserConsentServiceImpl @Inject constructor(
    private val userConsentRepository: ConsentDocumentsApi
) : UserConsentService {

    override suspend fun saveConsents(userConsent: List<UserConsentDocumentState>): Result<UiError, Unit> {
        // Each state is converted with toJson in list order; an empty input submits an empty list.
        val consentJson = userConsent.map(UserConsentDocumentState::toJson)
        return userConsentRepository.submitConsents(consentJson)
    }

    override suspend fun fetchConsentDocuments(): Result<UiError, List<ConsentDocument>> {
        return userConsentRepository.loadConsentDocuments().transform {
            it.consentDocuments.map(ConsentDocumentJson::toDomain)
        }
    }

    override suspend fun fetchUserConsentDocumentsState(): Result<UiError, List<UserConsentDocumentState>> {
        // Same pattern as the document fetch, but reads the consents field of the state response.
        return userConsentRepository.loadConsentDocumentsState().transform {
            it.consents.map(UserConsentDocumentStateJson::toDomain)
        }
    }

}
