package app.editprofile

import app.res.ResourceIds

/**
 * Each subclass fixes its own typeId, and two instances of one page compare by identity, never by
 * their fields.
 */
sealed class ProfilePageType(val typeId: Int, val fields: List<VisibilityRule>) {
    /**
     * toList copies the vararg array, so later changes to that array do not reach fields.
     */
    class FirstPage(vararg fields: VisibilityRule) : ProfilePageType(ResourceIds.firstProfilePage, fields.toList())
    class SecondPage(vararg fields: VisibilityRule) : ProfilePageType(ResourceIds.secondProfilePage, fields.toList())
    class ThirdPage(vararg fields: VisibilityRule) : ProfilePageType(ResourceIds.thirdProfilePage, fields.toList())
    class FourthPage(vararg fields: VisibilityRule) : ProfilePageType(ResourceIds.fourthProfilePage, fields.toList())
    class FifthPage(vararg fields: VisibilityRule) : ProfilePageType(ResourceIds.fifthProfilePage, fields.toList())
    class SixthPage(vararg fields: VisibilityRule) : ProfilePageType(ResourceIds.sixthProfilePage, fields.toList())
    class SeventhPage(vararg fields: VisibilityRule) : ProfilePageType(ResourceIds.seventhProfilePage, fields.toList())
}
