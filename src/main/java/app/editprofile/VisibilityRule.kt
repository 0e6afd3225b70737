/*
 * Describes, for each profile-edit field, whether it is hidden and whether it is required, as a
 * sealed hierarchy with three bases that derive those two flags differently. Fixed rules always
 * report required and carry their own hidden flag. Count rules are never hidden and are required
 * only when their minimum is above zero. Field rules derive both flags from one three-level enum,
 * so callers can read isHidden and isRequired the same way on any rule.
 */
package app.editprofile

sealed interface VisibilityRule {
    val isHidden: Boolean
    val isRequired: Boolean

    /**
     * Required is true whatever isHidden holds, so a hidden Persona still reports isRequired =
     * true.
     */
    sealed class FixedRequirement : VisibilityRule {
        override val isRequired = true
    }

    /**
     * With no argument the field is hidden, for example Persona().isHidden is true.
     */
    data class Persona(override val isHidden: Boolean = true) :
        FixedRequirement()

    data class Favorites(override val isHidden: Boolean = true) :
        FixedRequirement()

    data class UserQuestions(override val isHidden: Boolean = true) :
        FixedRequirement()

    sealed class CountRequirement : VisibilityRule {
        /**
         * Only MinRequired extends this sealed base, which lets the when in isRequired be
         * exhaustive without an else branch; a new subclass needs a branch there.
         */
        sealed class MinCountBase {
            abstract val minCount: Int
        }

        data class MinRequired(override val minCount: Int) : MinCountBase()
        abstract val flag: MinCountBase

        // Count-based fields are never hidden.
        override val isHidden
            get() = false

        /**
         * MinRequired(0) gives false, MinRequired(2) gives true, and a negative count also gives
         * false.
         */
        override val isRequired
            get() = when (this.flag) {
                is MinRequired -> this.flag.minCount > 0
            }
    }

    /**
     * The default MinRequired(0) makes Interests not required unless a positive minimum is passed.
     */
    data class Interests(override val flag: MinCountBase = MinRequired(0)) :
        CountRequirement()

    data class PreferredLanguages(override val flag: MinCountBase = MinRequired(0)) :
        CountRequirement()

    sealed class FieldRequirement : VisibilityRule {
        /**
         * Both flags come from this one value, so a field can never be hidden and required at
         * once; OPTIONAL makes both false.
         */
        abstract val flag: RequirementLevel
        override val isHidden: Boolean
            get() = this.flag == RequirementLevel.HIDDEN
        override val isRequired: Boolean
            get() = this.flag == RequirementLevel.REQUIRED

        enum class RequirementLevel {
            OPTIONAL,
            REQUIRED,
            HIDDEN
        }
    }

    /**
     * A singleton whose level is fixed at REQUIRED, so isRequired is true and isHidden is false.
     */
    object AlwaysRequired : FieldRequirement() {
        override val flag = RequirementLevel.REQUIRED
    }

    /**
     * This indicates that the Field is always active, the `hidden` flag will never be set to true.
     */
    object AlwaysRequiredOther : FieldRequirement() {
        override val flag = RequirementLevel.REQUIRED
    }

    object AlwaysOptional : FieldRequirement() {
        override val flag = RequirementLevel.OPTIONAL
    }

    data class InfoText(
        override val flag: RequirementLevel = RequirementLevel.OPTIONAL
    ) :
        FieldRequirement()

    data class JobTitle(override val flag: RequirementLevel = RequirementLevel.OPTIONAL) :
        FieldRequirement()

    data class Company(override val flag: RequirementLevel = RequirementLevel.OPTIONAL) :
        FieldRequirement()

    data class Phone(override val flag: RequirementLevel = RequirementLevel.OPTIONAL) :
        FieldRequirement()

    /**
     * Unlike most field rules, the address-related rules from here to Street default to HIDDEN, so
     * AreaCode() reports isHidden true and isRequired false.
     */
    data class AreaCode(
        override val flag: RequirementLevel = RequirementLevel.HIDDEN
    ) :
        FieldRequirement()

    data class City(override val flag: RequirementLevel = RequirementLevel.HIDDEN) :
        FieldRequirement()

    data class Country(
        override val flag: RequirementLevel = RequirementLevel.HIDDEN
    ) :
        FieldRequirement()

    data class Street(
        override val flag: RequirementLevel = RequirementLevel.HIDDEN
    ) :
        FieldRequirement()

    data class LinkedIn(
        override val flag: RequirementLevel = RequirementLevel.OPTIONAL
    ) :
        FieldRequirement()

    data class Xing(override val flag: RequirementLevel = RequirementLevel.OPTIONAL) :
        FieldRequirement()

    data class Twitter(override val flag: RequirementLevel = RequirementLevel.OPTIONAL) :
        FieldRequirement()

    data class Facebook(
        override val flag: RequirementLevel = RequirementLevel.OPTIONAL
    ) :
        FieldRequirement()

    data class Instagram(
        override val flag: RequirementLevel = RequirementLevel.OPTIONAL
    ) :
        FieldRequirement()

    data class Youtube(
        override val flag: RequirementLevel = RequirementLevel.OPTIONAL
    ) :
        FieldRequirement()

    data class Tiktok(override val flag: RequirementLevel = RequirementLevel.OPTIONAL) :
        FieldRequirement()

    data class Pinterest(
        override val flag: RequirementLevel = RequirementLevel.OPTIONAL
    ) :
        FieldRequirement()

    data class BackgroundPicture(
        override val flag: RequirementLevel = RequirementLevel.OPTIONAL
    ) :
        FieldRequirement()
}
