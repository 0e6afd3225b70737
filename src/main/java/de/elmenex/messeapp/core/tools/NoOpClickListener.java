/*
 * Negative-button listener for the confirmation dialog built in AppUtils; the dialog closes itself
 * after the click.
 */
package de.elmenex.messeapp.core.tools;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing - just dismiss dialog
    }
}
