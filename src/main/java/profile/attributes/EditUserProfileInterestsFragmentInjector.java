/*
 * Injection entry point that the interests fragment base casts its generated component to.
 */
package profile.attributes;

public interface EditUserProfileInterestsFragmentInjector {

    public void inject(EditUserProfileInterestsFragment holder);
}
