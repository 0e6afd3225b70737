/*
 * Defines the closed set of user actions the profile editor can receive, each carried as a small
 * immutable value. Because the interface is sealed, a when over ProfileEditEvent can be
 * exhaustive, so adding a subtype makes every such handler fail to compile until it covers the new
 * case.
 */
package app.editprofile

import android.net.Uri
import kotlin.Unit

sealed interface ProfileEditEvent {

    data class SelectPage(val position: Int) : ProfileEditEvent
    data class ConsumeScrollTrigger(val pageType: ProfilePageType) : ProfileEditEvent

    /**
     * Both URIs default to null, so one event can carry only the logo, only the background, or
     * both.
     */
    data class ProfileImageUpdated(
        val logoUri: Uri? = null,
        val backgroundUri: Uri? = null,
    ) : ProfileEditEvent

    /**
     * Unit is kotlin.Unit; a non-null field marks that image as deleted.
     */
    data class ProfileImageDeleted(
        val logo: Unit? = null,
        val background: Unit? = null,
    ) : ProfileEditEvent

    /**
     * Every field defaults to null, so a sender can fill in any subset of fields; as a data class,
     * two events with equal values compare equal.
     */
    data class BasicDataUpdated(
        val firstName: String? = null,
        val lastName: String? = null,
        val position: String? = null,
        val company: String? = null,
        val infoText: String? = null,
        val languages: List<String>? = null,
    ) : ProfileEditEvent


    data class ContactDataUpdated(
        val phone: String? = null,
        val areaCode: String? = null,
        val address: String? = null,
        val countryCode: String? = null,
        val city: String? = null,
    ) : ProfileEditEvent

    data class SocialsUpdated(
        val facebook: String? = null,
        val twitter: String? = null,
        val instagram: String? = null,
        val xing: String? = null,
        val linkedin: String? = null,
        val youtube: String? = null,
        val pinterest: String? = null,
        val tiktok: String? = null,
    ) : ProfileEditEvent

    data class CustomAttributeClearText(
        val questionId: String,
        val userAnswerOptionId: String?,
        val freeText: String,
        val maxAnswerCount: Int,
    ) : ProfileEditEvent

    data class CustomAttributeUpdated(
        val questionId: String,
        val userAnswerOptionId: String?,
        val value: String,
        val maxAnswerCount: Int,
    ) : ProfileEditEvent

    /**
     * The nullable userAnswerOptionId and freeText allow a click with no chosen option or text,
     * and isCustom tells custom attributes apart from the rest.
     */
    data class AttributeClicked(
        val questionId: String,
        val userAnswerOptionId: String?,
        val freeText: String?,
        val maxAnswerCount: Int,
        val isCustom: Boolean,
    ) : ProfileEditEvent

    data class InterestClicked(val interestId: String) : ProfileEditEvent
    data class PersonaClicked(val personaId: String) : ProfileEditEvent
    data class ExhibitorClicked(val exhibitorId: String) : ProfileEditEvent
    object ClearAllRequested : ProfileEditEvent
    object ShowMoreRequested : ProfileEditEvent

    object ResetRequested : ProfileEditEvent
    /**
     * forceClose defaults to false, so ClosePageRequested() is the plain close request.
     */
    data class ClosePageRequested(val forceClose: Boolean = false) : ProfileEditEvent
}
