/*
 * Models the result of an unlock request: either the unlocked tickets, or an error dialog's title,
 * text and optional extra buttons.
 */
package de.elmenex.messeapp.core.match.data

import androidx.annotation.StringRes
import de.elmenex.messeapp.core.tools.AppUtils

sealed class UnlockSyviRiaResponse {
	data class Success(
		val unlockedTickets: List<UnlockedTicket>
	): UnlockSyviRiaResponse()

	data class Error(
		val localizedTitle: String,
		val localizedText: String,
		val extraDialogButtons: List<UnlockSyviRiaDialogActionButton>? = null
	): UnlockSyviRiaResponse() {
		/**
		 * Looks up both string resources through AppUtils when the object is built, and always
		 * leaves extraDialogButtons null.
		 */
		constructor(
			@StringRes titleRes: Int,
			@StringRes descriptionRes: Int
		) : this(
			AppUtils.getResourceString(titleRes),
			AppUtils.getResourceString(descriptionRes)
		)
	}
}
