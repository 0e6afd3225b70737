/*
 * Gives PageItemBuilder an injected provider of QrCodePage instances to build pages from.
 */
package app.qrcode

import actions.PageItemBuilder
import javax.inject.Inject
import javax.inject.Provider

class QrCodePageFactory
@Inject
constructor(
        pageItemProvider: Provider<QrCodePage>
) : PageItemBuilder<QrCodePageFactory, QrCodePage>(pageItemProvider)
