package navigation.list;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import actions.PageItem;

import de.elmenex.messeapp.core.fragments.NaviFragment;

import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import javax.inject.Inject;

/**
 * Shows a static layout whose resource id reaches NaviFragment, which inflates it, through the
 * "layoutResId" argument. It is tracked like a basic page with no section.
 */
@Deprecated
public class LayoutPageItem extends PageItem {
    @Inject
    LayoutPageItem() {
    }

    @Override
    protected Fragment createFragment() {
        return new NaviFragment();
    }

    void setLayoutResId(int layoutResId) {
        getPageArguments().putInt("layoutResId", layoutResId);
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
