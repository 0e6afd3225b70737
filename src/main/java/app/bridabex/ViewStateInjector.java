/*
 * Sets the view-model factory field on MergedPersonDetailPageFragment by writing it directly into
 * the target.
 */
package app.bridabex;

public final class ViewStateInjector {
    public static void setMergedPersonPageViewModelFactory(MergedPersonDetailPageFragment target, MergedPersonDetailPageViewModel.AssistedFactory factory) {
        target.mergedPersonPageViewModelFactory = factory;
    }
}
