/*
 * Injection entry point that the basic info fragment base casts its generated component to.
 */
package profile.attributes;

public interface EditUserProfileBasicInfoFragmentInjector {

    public void inject(EditUserProfileBasicInfoFragment holder);
}
