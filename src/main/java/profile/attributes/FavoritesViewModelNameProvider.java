/*
 * Supplies FavoritesQuavoZo's fixed view model class name through get or the static viewModelName,
 * with a provides-style null check.
 */
package profile.attributes;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class FavoritesViewModelNameProvider implements Provider {

    @Override
    public Object get() {
        return viewModelName();
    }

    public static String viewModelName() {
        return Preconditions.checkNotNullFromProvides(FavoritesQuavoZo.viewModelClassName());
    }
}
