package app.pages;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import actions.PageItem;
import de.elmenex.messeapp.core.activities.BaseActivity;
import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import java.util.Objects;

import javax.inject.Inject;

/**
 * Page item that opens a link through an ACTION_VIEW intent instead of a fragment; createFragment
 * returns null.
 */
public class ExternalLinkPageItem extends PageItem {
    private boolean useExternalBrowser;
    private String url;

    @Inject
    ExternalLinkPageItem() {
    }

    /**
     * Empty input yields null. Paths starting with "http" (which covers https), an asset file URL
     * or an app data file URL pass unchanged; anything else is appended to
     * AppUtils.getFilesUrl(), e.g. "a.pdf" becomes getFilesUrl() + "a.pdf".
     */
    private String resolveUrl(String path) {
        if (AppUtils.isEmpty(path))
            return null;

        if (path.startsWith("http")
                || path.startsWith("file:///android_asset/")
                || path.startsWith("file:///data/data/")) {
            return path;
        }

        return AppUtils.getFilesUrl() + path;
    }

    @Override
    protected void navigateTo(Class<? extends BaseActivity> mainActivityClass) {
        super.navigateTo(null);
    }

    @Override
    protected void displayOnActivity(Class<? extends BaseActivity> baseActivityClass) {
        // A missing url only logs a warning; no event is tracked and nothing is opened.
        if (url == null) {
            Log.w("ExternalLinkPageItem", "tried to open null url");
            return;
        }
        String screenType = AnalyticsTracker.ScreenType.EXTERNAL_LINK.toString();
        String contentItem = AnalyticsTracker.ContentType.EXTERNAL_LINK.toString();
        // The raw url is logged; the resolved one is opened.
        String action = "url_" + url;
        AnalyticsTracker.getInstance().logActionEvent(screenType, action, contentItem, null);
        Intent i = new Intent(Intent.ACTION_VIEW);
        String resolved = resolveUrl(url);
        i.setData(Uri.parse(resolved != null ? resolved : url));
        AppUtils.startActivityMaybe(i, useExternalBrowser);
    }

    @Override
    protected Fragment createFragment() {
        return null;
    }

    void setUseExternalBrowser(boolean useExternalBrowser) {
        this.useExternalBrowser = useExternalBrowser;
    }

    /**
     * The raw url is kept, while the resolved form goes into the page arguments.
     */
    void setUrl(String url) {
        this.url = url;
        getPageArguments().putString("url", resolveUrl(url));
    }

    @Nullable
    @Override
    public String getTrackingPageId() {
        return AnalyticsTracker.ContentType.EXTERNAL_LINK.toString();
    }

    @Nullable
    @Override
    public String getTrackingSection() {
        return AnalyticsTracker.ScreenName.INFOPAGE.toString();
    }

    @Nullable
    @Override
    public String getTrackingTab() {
        return AnalyticsTracker.ScreenType.EXTERNAL_LINK.toString();
    }

    @NonNull
    @Override
    public TrackingParams getTrackingInfo() {
        // Falls back to an empty string when the resolved url argument is null, as it is for an
        // empty url.
        String title = AppUtils.sanitizeFileName(Objects.requireNonNull(getPageArguments().getString("url", "")));
        String type = AnalyticsTracker.ScreenName.INFOPAGE.toString();
        return new TrackingParams(null, null, title, type, null);
    }
}
