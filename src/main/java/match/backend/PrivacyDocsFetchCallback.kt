package match.backend

import de.elmenex.messeapp.core.match.data.MatchDataPrivacyDoc
import match.backend.BackendHelper.backendApi

/**
 * Fetches the data privacy docs and delivers them to [onDocs].
 * The retry action is passed on to the response callback.
 */
internal class PrivacyDocsFetchCallback(
    private val onDocs: ((MatchDataPrivacyDoc?) -> Unit)?
) : ((() -> Unit)?) -> Unit {
    /**
     * onRetry is not used here; it is handed to the response callback. An IllegalStateException
     * routes onDocs to PrivacyDocEmptyNotifier instead.
     */
    override fun invoke(onRetry: (() -> Unit)?) {
        try {
            backendApi.getDataPrivacyUrls(PrivacyDocsCallback(onRetry, "could not fetch data privacy docs", onDocs))
        } catch (e: IllegalStateException) {
            BackendHelper.ensureAppDeviceOnMain(PrivacyDocEmptyNotifier(onDocs))
        }
    }
}
