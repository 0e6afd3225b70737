package app.ui.sections;

/**
 * The fragment component injects the sectioned page fragment through this; SectionsBaseFragment casts the generated
 * component to it.
 */
public interface SectionsFragmentInjector {
    void injectSectionsFragment(SectionsFragment fragment);
}
