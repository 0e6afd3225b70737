/*
 * Zero-argument action that calls BackendHelper.ensureAppDeviceOnMain, handing it a notifier that
 * reports a null privacy doc to the callback.
 */
package match.backend

import de.elmenex.messeapp.core.match.data.MatchDataPrivacyDoc

internal class FetchPrivacyDocsAction(
    private val callback: ((doc: MatchDataPrivacyDoc?) -> Unit)?
) : Function0<Unit> {
    override fun invoke() {
        BackendHelper.ensureAppDeviceOnMain(PrivacyDocNullNotifier(callback))
    }
}
