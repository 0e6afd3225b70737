/*
 * Passes the shared Ref's element to the callback, reading it at invoke time, so a value stored
 * into the Ref after construction is the one delivered.
 */
package match.backend

import de.elmenex.messeapp.core.match.data.MatchDataPrivacyDoc
import kotlin.jvm.internal.Ref

internal class PrivacyDocResultNotifier(
    private val callback: ((doc: MatchDataPrivacyDoc?) -> Unit)?,
    private val result: Ref.ObjectRef<MatchDataPrivacyDoc?>
) : Function0<Unit> {
    override fun invoke() {
        callback?.invoke(result.element)
    }
}
