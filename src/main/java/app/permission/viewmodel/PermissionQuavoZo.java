/*
 * Gives the fixed, fully qualified class name of the permission-handling view model as a string.
 */
package app.permission.viewmodel;

public final class PermissionQuavoZo {
    public static String getViewModelClassName() {
        return "de.elmenex.messeapp.core.fragments.permission.viewmodel.PermissionHandlingViewModel";
    }
}
