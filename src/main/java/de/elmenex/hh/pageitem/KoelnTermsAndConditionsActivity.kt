/*
 * Lists the user's privacy and terms consents as tappable cards. Once views are ready, a coroutine
 * fetches the Gigya account with preferences included, hides the loading view and inflates one
 * card per entry into the card list container. Privacy entries are placed before terms entries,
 * and an entry's position tells the renderer whether to hide the second date.
 */
package de.elmenex.hh.pageitem

import android.view.View
import android.view.ViewGroup
import app.coroutines.createScope
import de.elmenex.di.StringResIds
import de.elmenex.di.ViewResIds
import de.elmenex.hh.gigya.KoelnPreferences
import de.elmenex.hh.gigya.awaitGetAccount
import de.elmenex.hh.gigya.getKoelnGigyaInstance
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.DateFormatter
import app.extensions.hide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import selbetra.CardItemBinding
import org.androidannotations.annotations.EActivity

@EActivity(resName = "activity_terms_and_conditions")
open class KoelnTermsAndConditionsActivity : GeneralActivityBase(), CoroutineScope by createScope("TermsAndConditions") {

    private fun showPreferences(preferences: KoelnPreferences) {
        val container = findViewById<ViewGroup>(ViewResIds.card_list_entries)
        // Privacy values are flattened before terms values, so every index below this count is a
        // privacy entry: with 2 privacy and 3 terms entries, indices 0–1 are privacy and 2–4
        // terms.
        val privacyCount = preferences.privacy?.values?.size ?: 0

        val termsAndPrivacy = listOf(
            preferences.privacy?.values,
            preferences.terms?.values)
        // Null groups are dropped before flattening, so a missing privacy group leaves
        // privacyCount at 0 and every index belongs to terms.
        for ((index, entry) in termsAndPrivacy
            .filterNotNull()
            .flatten()
            .withIndex()) {
            val (_, since, last, data) = entry
            // Entries without data get no card but still use up an index, which keeps the
            // index-based privacy/terms split correct.
            val localized = data?.map {
                it.key to it.value
            }?.toMap()
            if (localized != null) {
                // attachToRoot is true, so each card is added to the container as soon as it is
                // inflated.
                val binding = CardItemBinding.inflate(layoutInflater, container, true)
                binding.badge.text = localized.getLocalizedValue("name")
                binding.subtitle.text = AppUtils.formatResString(StringResIds.since_date_format, DateFormatter.formatDate(since))
                // privacy entries come first and show no second date
                if (index < privacyCount) {
                    binding.textSub2.hide()
                } else {
                    binding.textSub2.text = AppUtils.formatResString(StringResIds.last_date_format, DateFormatter.formatDate(last))
                }
                val url = localized.getLocalizedValue("url")
                binding.root.setOnClickListener { openLink(url, it) }
            }
        }
    }

    /**
     * Appends "De" when the app language is "de" and "En" otherwise, so "name" reads "nameDe" or
     * "nameEn"; there is no fallback, and a missing key yields null.
     */
    private fun Map<String, String>.getLocalizedValue(baseString: String): String? {
        val key = baseString + if (AppUtils.getAppLanguageName() == "de") "De" else "En"
        return this[key]
    }

    override fun getDefaultTitleResId(): Int {
        return StringResIds.terms_and_conditions_title
    }

    override fun isRootScreen(): Boolean {
        return true
    }

    override fun onViewsReady() {
        super.onViewsReady()
        val params: Map<String, Any> = mapOf("include" to "preferences")
        // If the account or its preferences come back null, the loading view stays visible and no
        // cards are added.
        launch {
            val instance = getKoelnGigyaInstance()
            val account = instance.awaitGetAccount(params)
            account?.preferences?.let { preferences ->
                findViewById<View>(ViewResIds.loading).hide()
                showPreferences(preferences)
            }
        }
    }

    companion object {
        private fun openLink(url: String?, view: View) {
            AppUtils.openUrlTracked(url)
        }
    }

}
