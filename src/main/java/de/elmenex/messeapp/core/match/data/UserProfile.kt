/*
 * Holds one user's match profile, which Jackson reads from and writes to JSON: contact, company,
 * social-link and questionnaire fields. It also offers a shared Limits instance and accessors that
 * force id or email to be non-null. linkedPerson loads the linked person record from a local
 * database each time it is read. urlifySocials returns a copy whose social fields are all full
 * links or empty strings. The original instance is left as it was.
 */
package de.elmenex.messeapp.core.match.data

import android.webkit.URLUtil
import app.extensions.copyFromRealm
import app.model3.PersonListData
import app.model3.ProfileEntity
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSetter
import com.fasterxml.jackson.annotation.Nulls

/**
 * Jackson builds instances through this constructor. The JSON key postalCode is stored in
 * areaCode. Properties marked Nulls.AS_EMPTY turn an explicit JSON null into an empty collection,
 * so those non-null types hold. The four location fields are var, so they can be changed in place;
 * since they take part in equals and hashCode, changing them alters both.
 */
data class UserProfile @JsonCreator constructor(
        @JsonProperty("id")
        val id: String? = null, // User ID
        @JsonProperty("matchActivated")
        val matchActivated: Boolean = false,
        @JsonProperty("dataPrivacyDocs")
        val dataPrivacyDocs: List<MatchDataPrivacyDoc>? = null,

        @JsonProperty("displayName")
        val displayName: String? = null,
        @JsonProperty("firstName")
        val firstName: String? = null,
        @JsonProperty("lastName")
        val lastName: String? = null,
        @JsonProperty("email")
        val email: String? = null,
        @JsonProperty("phone")
        val phone: String? = null,
        @JsonProperty("mobile")
        val mobile: String? = null,
        @JsonProperty("postalCode")
        var areaCode: String? = null,
        @JsonProperty("address")
        var address: String? = null,
        @JsonProperty("countryCode")
        var countryCode: String? = null,
        @JsonProperty("city")
        var city: String? = null,

        @JsonProperty("company")
        val company: String? = null,
        @JsonProperty("department")
        val department: String? = null,
        @JsonProperty("position")
        val position: String? = null,
        @JsonProperty("infotext")
        val infotext: String? = null,
        @JsonProperty("areaOfResponsibility")
        val areaOfResponsibility: String? = null,
        @JsonProperty("logoUrl")
        val logoUrl: String? = null,

        @JsonProperty("facebook")
        val facebook: String? = null,
        @JsonProperty("twitter")
        val twitter: String? = null,
        @JsonProperty("instagram")
        val instagram: String? = null,
        @JsonProperty("xing")
        val xing: String? = null,
        @JsonProperty("linkedin")
        val linkedin: String? = null,
        @JsonProperty("youtube")
        val youtube: String? = null,
        @JsonProperty("pinterest")
        val pinterest: String? = null,
        @JsonProperty("tiktok")
        val tiktok: String? = null,

        @JsonProperty("interests")
        @JsonSetter(nulls = Nulls.AS_EMPTY)
        val interests: Set<String> = emptySet(),
        @JsonProperty("languages")
        @JsonSetter(nulls = Nulls.AS_EMPTY)
        val languages: List<String> = emptyList(),

        @JsonProperty("customData")
        val customData: String? = null,
        @JsonProperty("persona")
        val persona: String? = null,
        @JsonProperty("answers")
        @JsonSetter(nulls = Nulls.AS_EMPTY)
        val answers: List<UserAnswer> = emptyList(),

        @JsonProperty("personId")
        val personId: String? = null,

        @JsonProperty("organizations")
        @JsonSetter(nulls = Nulls.AS_EMPTY)
        val organizations: List<PersonOrganization> = emptyList(),
) {
        // Holds one Int per profile field or field group. The single shared instance is the one in
        // the companion.
        data class Limits(
                val name: Int,
                val phone: Int,
                val areaCode: Int,
                val address: Int,
                val city: Int,
                val company: Int,
                val position: Int,
                val areaOfResponsibility: Int,
                val infotext: Int,
                val languages: Int,
                val socials: Int,
                val customAnswer: Int,
        )

        // Only one Limits instance exists here, and every profile shares it.
        companion object {
                /**
                 * Each number belongs to the field of the same name, and the socials value covers
                 * all eight social fields.
                 */
                val limits = Limits(
                        name = 100,
                        phone = 40,
                        areaCode = 50,
                        address = 128,
                        city = 45,
                        company = 100,
                        position = 100,
                        areaOfResponsibility = 100,
                        infotext = 1000,
                        languages = 15,
                        socials = 1024,
                        customAnswer = 200,
                )
        }

        // Throws NullPointerException when id is null. Call it only where an id is known to exist.
        // JsonIgnore keeps it out of the serialized JSON.
        @get:JsonIgnore
        val requireId: String
                get() = id!!

        // Same contract as requireId, but for email: it throws when email is null.
        @get:JsonIgnore
        val requireEmail: String
                get() = email!!

        // Computed on every read and never cached, so each access opens and closes a fresh
        // database. It is null when personId is null or when no record has that id.
        @get:JsonIgnore
        val linkedPerson: ProfileEntity?
                get() = personId?.let {
                        // The record is passed through copyFromRealm before use closes the
                        // database, so the returned value is not read from a closed database.
                        PersonListData.builder().build().use { database ->
                                database.findById(it)?.let { person -> copyFromRealm(person, 1) }
                        }
                }

        // The result depends only on the arguments, not on any field of the profile.
        private fun ensureUrlPrefix(url: String, prefix: String): String {
                // Valid URLs and blank values are kept; anything else is treated as a handle and gets the prefix
                if (URLUtil.isValidUrl(url) || url.isBlank()) return url
                // The value is prepended unchanged. For example, jdoe with the TikTok prefix
                // becomes that prefix followed by jdoe.
                return prefix + url
        }

        // A social field that is null, or whose result lacks its network's name, becomes an empty
        // string. No social field in the result is ever null.
        fun urlifySocials(): UserProfile {
                // A valid URL on another host, such as a personal site, fails the case-sensitive
                // contains check and is replaced by an empty string.
                val facebookUrl = facebook
                    ?.let { ensureUrlPrefix(it, "https://www.facebook.com/") }
                    ?.takeIf { it.contains("facebook") }
                    .orEmpty()

                // Elvis binds looser than the safe calls, so orEmpty applies only to the fallback.
                // A handle always gets the Twitter prefix and passes the first check. A valid URL
                // without "twitter" falls through, is kept unchanged by ensureUrlPrefix, and
                // survives only if it contains "x.com".
                val twitterUrl = twitter
                    ?.let { ensureUrlPrefix(it, "https://www.twitter.com/") }
                    ?.takeIf { it.contains("twitter") }
                    ?: twitter?.let { ensureUrlPrefix(it, "https://www.x.com/") }
                        ?.takeIf { it.contains("x.com") }
                    .orEmpty()

                // Handles are appended directly after the host.
                val instagramUrl = instagram
                    ?.let { ensureUrlPrefix(it, "https://www.instagram.com/") }
                    ?.takeIf { it.contains("instagram") }
                    .orEmpty()

                // Handles land under the profile path.
                val xingUrl = xing
                    ?.let { ensureUrlPrefix(it, "https://www.xing.com/profile/") }
                    ?.takeIf { it.contains("xing") }
                    .orEmpty()

                // Handles land under the personal-profile path.
                val linkedinUrl = linkedin
                    ?.let { ensureUrlPrefix(it, "https://www.linkedin.com/in/") }
                    ?.takeIf { it.contains("linkedin") }
                    .orEmpty()

                // The prefix ends in "@", so a handle such as jdoe becomes a channel handle.
                val youtubeUrl = youtube
                    ?.let { ensureUrlPrefix(it, "https://www.youtube.com/@") }
                    ?.takeIf { it.contains("youtube") }
                    .orEmpty()

                // A blank value stays blank after ensureUrlPrefix, fails the contains check, and
                // ends up as an empty string.
                val pinterestUrl = pinterest
                    ?.let { ensureUrlPrefix(it, "https://www.pinterest.com/") }
                    ?.takeIf { it.contains("pinterest") }
                    .orEmpty()

                // Works like YouTube: the handle follows an "@" in the prefix.
                val tiktokUrl = tiktok
                    ?.let { ensureUrlPrefix(it, "https://www.tiktok.com/@") }
                    ?.takeIf { it.contains("tiktok") }
                    .orEmpty()

                // copy leaves every non-social field untouched, id included, and returns a new
                // instance.
                return copy(
                    facebook = facebookUrl,
                    twitter = twitterUrl,
                    instagram = instagramUrl,
                    xing = xingUrl,
                    linkedin = linkedinUrl,
                    youtube = youtubeUrl,
                    pinterest = pinterestUrl,
                    tiktok = tiktokUrl
                )
        }
}
