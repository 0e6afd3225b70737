/*
 * Injection entry point that the contact fragment base casts its generated component to.
 */
package profile.attributes;

public interface EditUserProfileContactFragmentInjector {

    public void inject(EditUserProfileContactFragment holder);
}
