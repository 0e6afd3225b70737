/*
 * Lets a component inject a MergedPersonDetailPageFragment; InjectableFragment.inject() calls it.
 */
package app.bridabex;

public interface FragmentComponentInjector {
    void injectFragment(MergedPersonDetailPageFragment fragment);
}
