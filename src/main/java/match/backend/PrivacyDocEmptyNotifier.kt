/*
 * Action that passes null to the privacy-doc callback when invoked; with no callback it does
 * nothing.
 */
package match.backend

import de.elmenex.messeapp.core.match.data.MatchDataPrivacyDoc

internal class PrivacyDocEmptyNotifier(
    private val callback: ((doc: MatchDataPrivacyDoc?) -> Unit)?
) : Function0<Unit> {
    override fun invoke() {
        callback?.invoke(null)
    }
}
