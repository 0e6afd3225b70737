package de.elmenex.hh.gigya

import com.gigya.android.sdk.account.models.GigyaAccount
import java.util.Date

/**
 * The Gigya account of the branded fair: the id token (requested with include=id_token) and the
 * consent preferences (requested with include=preferences).
 */
class KoelnGigyaAccount : GigyaAccount() {
    var idToken: String? = null
    var preferences: KoelnPreferences? = null
}

/**
 * Privacy and terms consents, each by its document key.
 */
data class KoelnPreferences(
    val privacy: Map<String, KoelnConsent>? = null,
    val terms: Map<String, KoelnConsent>? = null
)

/**
 * One consent: whether it is granted, since when, its last change and its localized entries
 * (nameDe/nameEn, urlDe/urlEn).
 */
data class KoelnConsent(
    val isConsentGranted: Boolean = false,
    val since: Date? = null,
    val last: Date? = null,
    val data: Map<String, String>? = null
)
