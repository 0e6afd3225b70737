/*
 * Injection entry point that the persona fragment base casts its generated component to.
 */
package profile.attributes;

public interface PersonaFragmentInjector {

    public void inject(PersonaFragment holder);
}
