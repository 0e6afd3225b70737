/*
 * Describes a page that opens ArticleActivity_; it is created through javax.inject and reports no
 * tracking page, section or tab.
 */
package magazine.navigation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.pages.PageItemActivity;

import de.elmenex.messeapp.core.magazine.activity.ArticleActivity_;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import javax.inject.Inject;

public class ArticleNavigation extends PageItemActivity {

    @Inject
    ArticleNavigation(){
        super();
        setActivityClass(ArticleActivity_.class);
    }

    @Nullable
    @Override
    public String getTrackingPageId() {
        return null;
    }

    @Nullable
    @Override
    public String getTrackingSection() {
        return null;
    }

    @Nullable
    @Override
    public String getTrackingTab() {
        return null;
    }

    @NonNull
    @Override
    public TrackingParams getTrackingInfo() {
        // Returns a TrackingParams built with no arguments rather than article-specific values.
        return new TrackingParams();
    }
}
