/*
 * A Provider that returns the permission view model's class name, passing it through a not-null
 * check on each request.
 */
package app.permission.viewmodel;

import app.inject.runtime.Preconditions;

import javax.inject.Provider;

public final class PermissionViewModelNameProvider implements Provider<String> {
    @Override
    public String get() {
        // Delegates to the static getter, so instance and static callers get the same value.
        return getViewModelKey();
    }

    /**
     * The key is the constant class name from PermissionQuavoZo.
     */
    public static String getViewModelKey() {
        return Preconditions.checkNotNullFromProvides(PermissionQuavoZo.getViewModelClassName());
    }
}
