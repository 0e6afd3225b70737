/*
 * Page item shown as a NewsWebFragment. Its package-private setters write the news id, the url and
 * the share-button flag into the page arguments bundle under the keys "newsItemId", "url" and
 * "showShareButton". Tracking reports the news content type and the web page tab, and it uses the
 * item's own title as the section.
 */
package app.pages;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import actions.PageItem;
import de.elmenex.messeapp.core.fragments.NewsWebFragment;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import javax.inject.Inject;

public class NewsPageItem extends PageItem {

    @Inject
    NewsPageItem() {
    }

    @Override
    protected Fragment createFragment() {
        // A new fragment is created on each call, so no fragment state is carried over from an
        // earlier display.
        return new NewsWebFragment();
    }

    void setNewsItemId(String newsItemId) {
        getPageArguments().putString("newsItemId", newsItemId);
    }

    void setShowShareButton(boolean showShareButton) {
        getPageArguments().putBoolean("showShareButton", showShareButton);
    }

    void setUrl(String url) {
        getPageArguments().putString("url", url);
    }

    @Nullable
    @Override
    public String getTrackingPageId() {
        return AnalyticsTracker.ContentType.NEWS.toString();
    }

    @Nullable
    @Override
    public String getTrackingSection() {
        // The section follows whatever title the item carries, not a fixed screen name, so two
        // news items can report different sections.
        return this.getTitle();
    }

    @Nullable
    @Override
    public String getTrackingTab() {
        return AnalyticsTracker.ScreenType.WEB_PAGE.toString();
    }

    @NonNull
    @Override
    public TrackingParams getTrackingInfo() {
        return new TrackingParams();
    }
}
