/*
 * Closed set of consent screen events; subclasses carry only the data each event needs.
 */
package app.consent4

import android.content.Context

sealed class ConsentEvent {
    object Dismissed : ConsentEvent()
    object Accepted : ConsentEvent()
    object Declined : ConsentEvent()
    data class CompleteDocumentClicked(val consentItem: UserConsentItem, val context: Context) : ConsentEvent()
    /**
     * Identifies the toggled item by its string id alone.
     */
    data class ConsentCheckClicked(val id: String) : ConsentEvent()
    object Loaded : ConsentEvent()
}
