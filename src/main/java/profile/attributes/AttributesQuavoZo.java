/*
 * Holds one fixed, fully qualified view model class name string.
 */
package profile.attributes;

public final class AttributesQuavoZo {
    public static String viewModelClassName() {
        return "de.elmenex.messeapp.core.presentation.profile.pages.EditUserProfileAttributesViewModel";
    }
}
