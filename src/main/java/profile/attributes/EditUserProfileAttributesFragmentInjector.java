/*
 * Injection entry point that the attributes fragment base casts its generated component to.
 */
package profile.attributes;

public interface EditUserProfileAttributesFragmentInjector {

    public void inject(EditUserProfileAttributesFragment holder);
}
