/*
 * Seven profile page kinds, each pairing a fixed resource id with the visibility rules given at
 * construction.
 */
package app.editprofile

import app.res.ResourceIds

/**
 * Subclasses copy their vararg rules into a list; being plain classes, they compare by identity,
 * so map lookups by page need the same instance.
 */
sealed class ProfilePageType(val typeId: Int, val fields: List<VisibilityRule>) {
    class BasicInfo(vararg fields: VisibilityRule) : ProfilePageType(ResourceIds.firstProfilePage, fields.toList())
    class Contact(vararg fields: VisibilityRule) : ProfilePageType(ResourceIds.secondProfilePage, fields.toList())
    class Attributes(vararg fields: VisibilityRule) : ProfilePageType(ResourceIds.thirdProfilePage, fields.toList())
    class Socials(vararg fields: VisibilityRule) : ProfilePageType(ResourceIds.fourthProfilePage, fields.toList())
    class Persona(vararg fields: VisibilityRule) : ProfilePageType(ResourceIds.fifthProfilePage, fields.toList())
    class InterestsExhibitors(vararg fields: VisibilityRule) : ProfilePageType(ResourceIds.sixthProfilePage, fields.toList())
    class Interests(vararg fields: VisibilityRule) : ProfilePageType(ResourceIds.seventhProfilePage, fields.toList())
}
