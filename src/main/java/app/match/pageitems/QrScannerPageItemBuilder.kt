/*
 * A builder for QrScannerPageItem that adds nothing to the provider-backed base builder.
 */
package app.match.pageitems

import actions.PageItemBuilder
import javax.inject.Inject
import javax.inject.Provider

class QrScannerPageItemBuilder @Inject constructor(
    pageItemProvider: Provider<QrScannerPageItem>
) : PageItemBuilder<QrScannerPageItemBuilder, QrScannerPageItem>(pageItemProvider)
