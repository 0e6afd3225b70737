/*
 * A single-method callback that receives the AccountActivationActivity it acts on.
 */
package de.elmenex.messeapp.core.activities;

public interface EventCallback {
    void handleCallback(AccountActivationActivity context);
}
