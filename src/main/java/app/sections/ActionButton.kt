/*
 * Describes each action button by the icon, label, background colour and tint resource ids it
 * shows, plus compact and enabled flags. Each fixed button is a singleton data object that passes
 * its resources to the sealed base constructor. CalendarButton is the only one with state of its
 * own, and ConfigurableButton takes every value from the caller. Because the hierarchy is sealed,
 * a when over ActionButton can be checked for exhaustiveness.
 */
package app.sections

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.res.DrawableIds
import app.res.ResourceIds
import app.res.StringIds

/**
 * Every property is read-only and set at construction. All predefined subclasses pass compact =
 * false and enabled = true, so only ConfigurableButton can produce a compact or disabled button.
 */
sealed class ActionButton(
	@param:DrawableRes val iconRes: Int,
	@param:StringRes val labelRes: Int,
	@param:ColorRes val backgroundColorRes: Int,
	@param:ColorRes val tintColorRes: Int,
	val compact: Boolean,
	val enabled: Boolean
) {
	data object ChatButton : ActionButton(
		DrawableIds.iconChat,
		ResourceIds.chatLabel,
		StringIds.buttonBackground,
		StringIds.buttonTint,
		false,
		true
	)

	data object PlanButton : ActionButton(
		DrawableIds.iconPlan,
		ResourceIds.planLabel,
		StringIds.buttonBackground,
		StringIds.buttonTint,
		false,
		true
	)

	data object ShareButton : ActionButton(
		DrawableIds.iconShare,
		ResourceIds.shareLabel,
		StringIds.buttonBackground,
		StringIds.buttonTint,
		false,
		true
	)

	/**
	 * As a data class, two instances with different isEventInCalendar values compare unequal and
	 * hash differently, even though both pass identical resources to the base class.
	 */
	data class CalendarButton(
		private val isEventInCalendar: Boolean
	) : ActionButton(
		DrawableIds.iconCalendar,
		ResourceIds.calendarLabel,
		StringIds.buttonBackground,
		StringIds.buttonTint,
		false,
		true
	)

	/**
	 * This is the only fixed button with its own background and tint pair rather than the shared
	 * buttonBackground and buttonTint.
	 */
	data object MeetingRequestButton : ActionButton(
		DrawableIds.iconMeetingRequest,
		ResourceIds.meetingRequestLabel,
		StringIds.meetingButtonBackground,
		StringIds.meetingButtonTint,
		false,
		true
	)

	data object AddFavoriteButton : ActionButton(
		DrawableIds.iconAddFavorite,
		ResourceIds.addFavoriteLabel,
		StringIds.buttonBackground,
		StringIds.buttonTint,
		false,
		true
	)

	data object RemoveFavoriteButton : ActionButton(
		DrawableIds.iconRemoveFavorite,
		ResourceIds.removeFavoriteLabel,
		StringIds.buttonBackground,
		StringIds.buttonTint,
		false,
		true
	)

	data object AddVisitedButton : ActionButton(
		DrawableIds.iconAddVisited,
		ResourceIds.addVisitedLabel,
		StringIds.buttonBackground,
		StringIds.buttonTint,
		false,
		true
	)

	data object RemoveVisitedButton : ActionButton(
		DrawableIds.iconRemoveVisited,
		ResourceIds.removeVisitedLabel,
		StringIds.buttonBackground,
		StringIds.buttonTint,
		false,
		true
	)

	data object AddNotesButton : ActionButton(
		DrawableIds.iconNotes,
		ResourceIds.addNotesLabel,
		StringIds.buttonBackground,
		StringIds.buttonTint,
		false,
		true
	)

	/**
	 * It shares iconNotes with AddNotesButton, so only the label tells the two apart; the address
	 * book pair below works the same way.
	 */
	data object EditNotesButton : ActionButton(
		DrawableIds.iconNotes,
		ResourceIds.editNotesLabel,
		StringIds.buttonBackground,
		StringIds.buttonTint,
		false,
		true
	)

	data object AddToAddressBookButton : ActionButton(
		DrawableIds.iconAddressBook,
		ResourceIds.addToAddressBookLabel,
		StringIds.buttonBackground,
		StringIds.buttonTint,
		false,
		true
	)

	data object ViewAddressBookButton : ActionButton(
		DrawableIds.iconAddressBook,
		ResourceIds.viewAddressBookLabel,
		StringIds.buttonBackground,
		StringIds.buttonTint,
		false,
		true
	)

	// Button built from caller-supplied resources
	class ConfigurableButton(
		@param:DrawableRes iconRes: Int,
		@param:StringRes labelRes: Int,
		@param:ColorRes backgroundColorRes: Int,
		@param:ColorRes tintColorRes: Int,
		compact: Boolean = false,
		enabled: Boolean = true
	) : ActionButton(iconRes, labelRes, backgroundColorRes, tintColorRes, compact, enabled)
}
