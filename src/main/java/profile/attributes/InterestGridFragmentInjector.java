/*
 * Injection entry point that the interest grid fragment base casts its generated component to.
 */
package profile.attributes;

public interface InterestGridFragmentInjector {

    public void inject(InterestGridFragment holder);
}
