/*
 * Activity page item whose whole setup happens in its constructor: the target activity, a request
 * code and an extras bundle. When the item is displayed, PageItemActivity.launch merges these
 * extras into the Intent it builds. The tracking accessors return fixed values.
 */
package app.pages;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.elmenex.messeapp.core.activities.NavHostActivity_;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;
import app.res.ResourceIds;
import app.res.ResourceIdsTertiary;
import request.RequestCode;

import javax.inject.Inject;

/**
 * Leads to the interests page.
 */
public class InterestsPageItem extends PageItemActivity {
    @Inject
    InterestsPageItem() {
        super();
        setActivityClass(NavHostActivity_.class);
        // launch uses startActivityForResult with this code only when the code is greater than
        // zero. Otherwise it falls back to a plain start.
        setRequestCode(RequestCode.MATCH_PROFILE_INTERESTS.requestCode);
        Bundle args = new Bundle();
        // The nav graph and title resource ids travel as int extras under these two string keys.
        // The receiving activity has to read the same keys.
        args.putInt("NavHostActivity.NavGraphResId", ResourceIdsTertiary.interests_nav_graph);
        args.putInt("NavHostActivity.PageTitleResId", ResourceIds.interests_page_title);
        setExtras(args);
    }

    @Nullable
    @Override
    public String getTrackingPageId() {
        return AnalyticsTracker.ContentType.INTEREST.toString();
    }

    @Nullable
    @Override
    public String getTrackingSection() {
        return AnalyticsTracker.ScreenName.INTERESTS.toString();
    }

    @Nullable
    @Override
    public String getTrackingTab() {
        return AnalyticsTracker.ScreenType.BASIC.toString();
    }

    @NonNull
    @Override
    public TrackingParams getTrackingInfo() {
        // Returns new, default-constructed TrackingParams, with no title or type passed in.
        return new TrackingParams();
    }
}
