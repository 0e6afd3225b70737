/*
 * A page item that shows an InfoPageFragment. It stores its settings in the page arguments: the
 * URL under "url" and the rotation flag under "auto_rotate". URLs are resolved before they are
 * stored. For tracking it reports basic content, the info page screen type, and its own page id as
 * the section.
 */
package webpage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import actions.PageItem;

import de.elmenex.messeapp.core.fragments.InfoPageFragment;
import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import javax.inject.Inject;

public class WebPageFragment extends PageItem {
    @Inject WebPageFragment() {
    }
    
    // Relative paths are resolved against the app's files URL
    private String resolveUrl(String url) {
        // Any string starting with "http" counts as absolute, including https. So do asset paths
        // and app data paths. A null url throws NullPointerException here.
        boolean isAbsoluteUrl = url.startsWith("http")
                || url.startsWith("file:///android_asset/")
                || url.startsWith("file:///data/data/");
        if (!(isAbsoluteUrl)) {
            // Plain concatenation with no separator added. For example, "about.html" becomes
            // getFilesUrl() followed directly by "about.html".
            return AppUtils.getFilesUrl() + url;
        }
        return url;
    }
    
    @Override
    protected Fragment createFragment() {
        return new InfoPageFragment();
    }
    
    void setAutoRotate(boolean autoRotate) {
        getPageArguments().putBoolean("auto_rotate", autoRotate);
    }
    
    void setUrl(String url) {
        String resolved = resolveUrl(url);
        // The resolved form is stored, never the raw input.
        getPageArguments().putString("url", resolved);
    }
    
    @Override
    @Nullable
    public String getTrackingPageId() {
        return AnalyticsTracker.ContentType.BASIC.toString();
    }
    
    @Override
    @Nullable
    public String getTrackingSection() {
        // The section reported to tracking is this page's id, not a fixed value.
        return getPageId();
    }
    
    @Override
    @Nullable
    public String getTrackingTab() {
        return AnalyticsTracker.ScreenType.INFOPAGE.toString();
    }
    
    @NonNull
    @Override
    public TrackingParams getTrackingInfo() {
        return new TrackingParams();
    }
}
