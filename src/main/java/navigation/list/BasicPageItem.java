/*
 * List page with fixed tracking. The page id comes from the basic content type and the tab from
 * the basic screen type, with no section and default TrackingParams. MenuPageItem and
 * NaviCountPageItem extend it, and ListPageBuilder accepts only items of this type.
 */
package navigation.list;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import javax.inject.Inject;

public class BasicPageItem extends ListPageItem {
    @Inject
    BasicPageItem() {
    }

    @Override
    @Nullable
    public String getTrackingPageId() {
        return AnalyticsTracker.ContentType.BASIC.toString();
    }

    @Override
    @Nullable
    public String getTrackingSection() {
        return null;
    }

    @Override
    @Nullable
    public String getTrackingTab() {
        return AnalyticsTracker.ScreenType.BASIC.toString();
    }

    @Override
    @NonNull
    public TrackingParams getTrackingInfo() {
        return new TrackingParams();
    }
}
