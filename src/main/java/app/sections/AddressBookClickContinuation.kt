/*
 * Invoking it reports FeatureGate.AddressBook to the listener, if one is set.
 */
package app.sections

import app.sections4.ButtonsSection

class AddressBookClickContinuation(private val listener: ButtonsSection.OnClickListener?) {
    suspend operator fun invoke() {
        listener?.onClick(FeatureGate.AddressBook)
    }
}
