/*
 * Describes the editions grid page: it builds its fragment from GeneratedEditionsGridFragment's
 * builder and reports fixed tracking values taken from AnalyticsTracker enums.
 */
package magazine.navigation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.magazine.GeneratedEditionsGridFragment;

import javax.inject.Inject;

import actions.PageItem;

import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

public class EditionGridNavigation extends PageItem {

    @Inject
    EditionGridNavigation() {
        super();
    }

    @Override
    protected Fragment createFragment() {
        // A new fragment is built on every call, with no arguments set on the builder.
        return GeneratedEditionsGridFragment.builder().build();
    }

    @Nullable
    @Override
    public String getTrackingPageId() {
        return AnalyticsTracker.ContentType.EDITION.toString();
    }

    @Nullable
    @Override
    public String getTrackingSection() {
        return AnalyticsTracker.ScreenName.EDITION_GRID.toString();
    }

    @Nullable
    @Override
    public String getTrackingTab() {
        return AnalyticsTracker.ScreenType.GRID.toString();
    }

    @NonNull
    @Override
    public TrackingParams getTrackingInfo() {
        // Carries no extra tracking parameters; the page id, section and tab getters supply the
        // identifying values.
        return new TrackingParams();
    }
}
