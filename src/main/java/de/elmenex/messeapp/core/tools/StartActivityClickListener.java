/*
 * Positive-button listener for the confirmation dialog in AppUtils: it keeps the activity and
 * intent from when the dialog was built and starts that intent on click. If no app can handle it,
 * a short toast appears instead.
 */
package de.elmenex.messeapp.core.tools;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import de.elmenex.messeapp.core.activities.BaseActivity;

import app.res.ResourceIds;

class StartActivityClickListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;
    final Intent intent;

    StartActivityClickListener(BaseActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // Any MIME type containing "pdf", such as "application/pdf", gets the PDF message; an
            // intent without a type gets the generic one.
            if (intent.getType() != null && intent.getType().toLowerCase().contains("pdf")) {
                Toast.makeText(activity, ResourceIds.noPdfViewerFound, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, ResourceIds.noActivityFound, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
