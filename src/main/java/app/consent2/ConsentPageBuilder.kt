/*
 * Builds ConsentPage instances from the injected provider. The embedded flag is stored here and
 * copied onto the page inside getValue, so withEmbedded must be called before getValue.
 */
package app.consent2

import actions.PageItemBuilder
import javax.inject.Inject
import javax.inject.Provider

class ConsentPageBuilder @Inject constructor(
    pageItemProvider: Provider<ConsentPage>
) : PageItemBuilder<ConsentPageBuilder, ConsentPage>(pageItemProvider) {

    private var embedded = false

    override fun getValue() =
        super.getValue().apply { setEmbedded(embedded) }

    fun withEmbedded(embedded: Boolean): ConsentPageBuilder {
        this.embedded = embedded
        return this
    }
}
