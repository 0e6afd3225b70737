/*
 * Builds a single ACTION_SEND intent through setters and then shows it in the system share chooser
 * from the currently tracked activity. The setters only write into the held intent, so call order
 * matters only for grantReadAccess, which matches activities against the intent as it stands at
 * that moment; set the MIME type and any target package before calling it. Subject and text have
 * the app name and app URL resource strings substituted for their placeholders.
 */
package app.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import java.util.List;

import de.elmenex.messeapp.core.activities.BaseActivity;
import de.elmenex.messeapp.core.tools.AppUtils;

import app.res.AppGlobals;
import app.res.ResourceIds;

public class ShareIntent {
    private Intent intent;

    public ShareIntent() {
        this.intent = new Intent(Intent.ACTION_SEND);
    }

    public void addFlags(int flags) {
        intent.addFlags(flags);
    }

    public void grantReadAccess(Uri attachment) {
        final Context context = AppGlobals.getCache().getActivityTracker().getContext();
        final PackageManager pm = context.getPackageManager();
        // From TIRAMISU on, the flag goes inside ResolveInfoFlags; earlier SDK levels use the int
        // overload.
        final List<ResolveInfo> resInfoList = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? pm.queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY))
                : pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Every app that can handle the intent gets read access to the attachment, so whichever
        // receiver is picked later can open the content URI.
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, attachment, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    public void setTargetPackage(String packageName) {
        intent.setPackage(packageName);
    }

    public void attachStream(Uri attachment) {
        this.intent.putExtra(Intent.EXTRA_STREAM, attachment);
    }

    public void setSubject(String subject) {
        // A null subject leaves any earlier subject in place; otherwise every "#app_name" and
        // "#appurl" is replaced, so "Try #app_name" becomes "Try " followed by the app name
        // string.
        if (subject != null)
            this.intent.putExtra(Intent.EXTRA_SUBJECT, subject.replace("#app_name", AppUtils.getResourceString(ResourceIds.appName)).replace("#appurl", AppUtils.getResourceString(ResourceIds.appUrl)));
    }

    public void setText(String text) {
        // Uses the same null rule and placeholder replacement as setSubject, applied to the body
        // text.
        if (text != null)
            this.intent.putExtra(Intent.EXTRA_TEXT, text.replace("#app_name", AppUtils.getResourceString(ResourceIds.appName)).replace("#appurl", AppUtils.getResourceString(ResourceIds.appUrl)));
    }

    public void setTitle(String title) {
        // Unlike subject and text, the title is stored exactly as given, null included, with no
        // placeholder replacement.
        this.intent.putExtra(Intent.EXTRA_TITLE, title);
    }

    public void setMimeType(String mimeType) {
        this.intent.setType(mimeType);
    }

    public void launchChooser() {
        final BaseActivity activity = AppGlobals.getCache().getActivityTracker().getActivity();
        // When no activity is tracked, the share is dropped silently.
        if (activity == null) return;
        final Intent chooser = Intent.createChooser(intent, AppUtils.getResourceString(ResourceIds.shareChooserTitle));
        activity.activityResultLauncher.launch(chooser);
    }
}
