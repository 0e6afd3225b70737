/*
 * Describes the edition detail page, which opens EditionDetailActivity_ and reports edition
 * tracking values, taking the edition id from its extras.
 */
package magazine.navigation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.pages.PageItemActivity;

import de.elmenex.messeapp.core.magazine.activity.EditionDetailActivity_;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import javax.inject.Inject;

public class EditionNavigation extends PageItemActivity {

    @Inject
    EditionNavigation(){
        super();
        setActivityClass(EditionDetailActivity_.class);
    }

    @Nullable
    @Override
    public String getTrackingPageId() {
        return AnalyticsTracker.ContentType.EDITION.toString();
    }

    @Nullable
    @Override
    public String getTrackingSection() {
        // Returns the literal key name rather than an enum value, matching the key used in
        // getTrackingInfo.
        return "editionId";
    }

    @Nullable
    @Override
    public String getTrackingTab() {
        return AnalyticsTracker.ScreenType.DETAILS.toString();
    }

    @NonNull
    @Override
    public TrackingParams getTrackingInfo() {
        return new TrackingParams(null,
                                  null,
                                  extras.getString("editionId"),
                                  "editionId",
                                  null);
    }
}
