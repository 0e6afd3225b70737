/*
 * Exposes one non-null IconProvider through getAccountService.
 */
package app.solrarix.marker;

import app.icon.IconProvider;

import org.jetbrains.annotations.NotNull;

public interface DetailsProvider {
    @NotNull
    IconProvider getAccountService();
}
