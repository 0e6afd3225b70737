/*
 * Injection entry point that the socials fragment base casts its generated component to.
 */
package profile.attributes;

public interface EditUserProfileSocialsFragmentInjector {

    public void inject(EditUserProfileSocialsFragment holder);
}
