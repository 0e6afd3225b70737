/*
 * Contract for a component that injects dependencies into a StartPageFragment.
 */
package app.inject.bindings;

public interface FragmentMembersInjector {
    void injectFragment(StartPageFragment fragment);
}
