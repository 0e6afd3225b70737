/*
 * Maps a matching person between its JSON form, the local MatchEntity and the UserProfile model,
 * using Jackson for the wire format. Unknown JSON properties are ignored on read, and null fields
 * are left out on write. toSeriesOfTopicUser builds a fresh MatchEntity from the received data.
 * toUserProfile merges the received data onto an existing profile. fromUserProfile goes the other
 * way and builds the payload from a profile. None of the three holds or shares state, so they can
 * be called in any order.
 */
package de.elmenex.messeapp.core.match.data

import app.model3.MatchEntity
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import util.CategoryUtils

/**
 * Because of NON_NULL, every field that fromUserProfile sets to null is dropped from the output
 * instead of being sent as an explicit null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class MatchPersonJson @JsonCreator constructor(
    @param:JsonProperty("id")
    val id: String,
    @param:JsonProperty("displayName")
    val displayName: String?,
    @param:JsonProperty("firstName")
    val firstName: String?,
    @param:JsonProperty("lastName")
    val lastName: String?,
    @param:JsonProperty("matchActive")
    val matchActive: Boolean?,
    @param:JsonProperty("email")
    val email: String?,
    @param:JsonProperty("phone")
    val phone: String?,
    @param:JsonProperty("mobile")
    val mobile: String?,
    @param:JsonProperty("postalCode")
    val postalCode: String?,
    @param:JsonProperty("adress1")
    val adress1: String?,
    @param:JsonProperty("countrycode")
    val countrycode: String?,
    @param:JsonProperty("city")
    val city: String?,
    @param:JsonProperty("company")
    val company: String?,
    @param:JsonProperty("position")
    val position: String?,
    @param:JsonProperty("infotext")
    val infotext: String?,
    @param:JsonProperty("areaOfResponsibility")
    val areaOfResponsibility: String?,
    @param:JsonProperty("logoUrl")
    val logoUrl: String?,
    @param:JsonProperty("categories")
    val categories: List<String>?,
    @param:JsonProperty("facebook")
    val facebook: String?,
    @param:JsonProperty("twitter")
    val twitter: String?,
    @param:JsonProperty("instagram")
    val instagram: String?,
    @param:JsonProperty("xing")
    val xing: String?,
    @param:JsonProperty("linkedIn")
    val linkedIn: String?,
    @param:JsonProperty("youTube")
    val youTube: String?,
    @param:JsonProperty("pinterest")
    val pinterest: String?,
    @param:JsonProperty("tiktok")
    val tiktok: String?,
    @param:JsonProperty("interests")
    val interests: List<String>?,
    @param:JsonProperty("languages")
    val languages: List<String>?,
    @param:JsonProperty("requestMessage")
    val requestMessage: String?,
    @param:JsonProperty("myConnectionStatus")
    val myConnectionStatus: MatchConnectionStatus?,
    @param:JsonProperty("myConnectionViewed")
    val myConnectionViewed: Boolean?,
    @param:JsonProperty("connectedSotUsers")
    val connectedSotUsers: List<String>?,
    @param:JsonProperty("person")
    val person: String?,
    @param:JsonProperty("isChatMuted")
    val isChatMuted: Boolean?,
    @param:JsonProperty("answers")
    val answers: Map<String, List<UserAnswerJson>>?,
    @param:JsonProperty("organizations")
    val organizations: List<PersonOrganizationJson>?,
) {

    // Returns a new MatchEntity and never touches this object; the JSON id is stored as the
    // entity's realmId.
    fun toSeriesOfTopicUser(): MatchEntity = MatchEntity().also { user ->
        user.realmId = id
        // Only the name, contact and text fields are trimmed; logoUrl and the social handles below
        // are copied exactly as received.
        user.firstName = firstName?.trim()
        user.lastName = lastName?.trim()
        user.company = company?.trim()
        user.email = email?.trim()
        user.phone = phone?.trim()
        user.position = position?.trim()
        user.infotext = infotext?.trim()
        user.areaOfResponsibility = areaOfResponsibility?.trim()
        user.logoUrl = logoUrl
        user.facebook = facebook
        user.twitter = twitter
        user.instagram = instagram
        user.xing = xing
        user.linkedIn = linkedIn
        user.youtube = youTube
        user.pinterest = pinterest
        user.tiktok = tiktok
        user.connectionStatus = myConnectionStatus
        user.requestMessage = requestMessage
        // A missing viewed flag counts as viewed, so an absent value never shows the connection as
        // unseen.
        user.myConnectionViewed = myConnectionViewed ?: true
        // The category string comes from the display name: CategoryUtils splits it into parts,
        // each part is lowercased and the parts are joined with ";". For example, parts "Foo" and
        // "Bar" become "foo;bar".
        user.category = CategoryUtils.extractPartsWithCapitalUmlauts(displayName)
            .joinToString(separator = ";") { it.lowercase() }

        // Languages are appended to the entity's own list rather than replacing it, and a null
        // list adds nothing.
        languages?.let {
            user.languages.addAll(it)
        }
    }

    // Starts from a copy of the existing profile, and almost every field is overwritten, even with
    // null. There are four exceptions. matchActivated falls back to false. interests are the
    // existing ones followed by the received ones. answers keep the existing value when the map is
    // null or empty; otherwise the map is flattened, so {"q1": [a, b]} becomes UserAnswer("q1",
    // a.optionId, a.value) followed by the same for b. organizations become an empty list when
    // absent.
    fun toUserProfile(existingUserProfile: UserProfile): UserProfile = existingUserProfile.copy(
        id = id,
        matchActivated = matchActive ?: false,
        displayName = displayName,
        firstName = firstName,
        lastName = lastName,
        email = email,
        phone = phone,
        mobile = mobile,
        areaCode = postalCode,
        address = adress1,
        countryCode = countrycode,
        city = city,
        company = company,
        position = position,
        infotext = infotext,
        areaOfResponsibility = areaOfResponsibility,
        logoUrl = logoUrl,
        facebook = facebook,
        twitter = twitter,
        instagram = instagram,
        xing = xing,
        linkedin = linkedIn,
        youtube = youTube,
        pinterest = pinterest,
        tiktok = tiktok,
        interests = existingUserProfile.interests + (interests ?: emptyList()),
        languages = languages ?: emptyList(),
        answers = answers?.takeIf(Map<*, *>::isNotEmpty)?.flatMap { (questionId, answers) ->
            answers.map { UserAnswer(questionId, it.optionId, it.value) }
        } ?: existingUserProfile.answers,
        personId = person,
        organizations = organizations?.map(PersonOrganizationJson::toPersonOrganization) ?: emptyList(),
    )

    // Holds the factory that builds this type from a profile.
    companion object {
        // Builds the payload to send from a profile. Most strings are trimmed, but email,
        // countryCode and each language entry are passed as they are. Fields the profile does not
        // own (logo, categories, request and connection state, person, mute flag) are set to null,
        // so NON_NULL omits them. Answers are grouped back by question id, which reverses the
        // flattening done in toUserProfile; each group keeps the profile's order. id comes from
        // requireId rather than the nullable id.
        fun fromUserProfile(userProfile: UserProfile): MatchPersonJson {
            return MatchPersonJson(
                id = userProfile.requireId,
                displayName = userProfile.displayName?.trim(),
                firstName = userProfile.firstName?.trim(),
                lastName = userProfile.lastName?.trim(),
                matchActive = userProfile.matchActivated,
                email = userProfile.email,
                phone = userProfile.phone?.trim(),
                mobile = userProfile.mobile?.trim(),
                postalCode = userProfile.areaCode?.trim(),
                adress1 = userProfile.address?.trim(),
                countrycode = userProfile.countryCode,
                city = userProfile.city?.trim(),
                company = userProfile.company?.trim(),
                position = userProfile.position?.trim(),
                infotext = userProfile.infotext?.trim(),
                areaOfResponsibility = userProfile.areaOfResponsibility?.trim(),
                logoUrl = null, // photo
                categories = null,
                facebook = userProfile.facebook?.trim(),
                twitter = userProfile.twitter?.trim(),
                instagram = userProfile.instagram?.trim(),
                xing = userProfile.xing?.trim(),
                linkedIn = userProfile.linkedin?.trim(),
                youTube = userProfile.youtube?.trim(),
                pinterest = userProfile.pinterest?.trim(),
                tiktok = userProfile.tiktok?.trim(),
                interests = userProfile.interests.toList(),
                languages = userProfile.languages,
                requestMessage = null,
                myConnectionStatus = null,
                myConnectionViewed = null,
                connectedSotUsers = null,
                person = null,
                isChatMuted = null,
                answers = userProfile.answers.groupBy(UserAnswer::userQuestionId).mapValues { (_, answers) ->
                    answers.map { UserAnswerJson(it.userAnswerOptionId, it.value) }
                },
                organizations = userProfile.organizations.map {
                    // Each organization is copied field by field into its JSON form; only these
                    // five fields are sent.
                    PersonOrganizationJson(
                        id = it.id,
                        visibleAsContact = it.visibleAsContact,
                        showroomStandby = it.showroomStandby,
                        isMainContact = it.isMainContact,
                        name = it.name,
                    )
                },
            )
        }
    }
}
