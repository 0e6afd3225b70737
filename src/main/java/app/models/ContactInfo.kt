package app.models

/**
 * Contact data of a detail page entity, handed to the contacts app when the user adds the entity
 * as a contact. Every field is optional.
 */
data class ContactInfo(
    var name: String? = null,
    var title: String? = null,
    var company: String? = null,
    var email: String? = null,
    var phone: String? = null,
    var secondaryPhone: String? = null,
    var postal: String? = null,
    var website: String? = null,
    var photoUrl: String? = null,
)
