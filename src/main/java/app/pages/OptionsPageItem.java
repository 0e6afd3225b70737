/*
 * Page item that shows a PrivacySettingsFragment. For tracking it reports the basic content type,
 * the options screen name and the basic tab, plus default TrackingParams.
 */
package app.pages;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import actions.PageItem;
import de.elmenex.messeapp.core.fragments.PrivacySettingsFragment;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import javax.inject.Inject;

public class OptionsPageItem extends PageItem {
    @Inject
    OptionsPageItem() {}

    @Override
    protected Fragment createFragment() {
        // A new fragment is created on each call, so no fragment state is shared between displays.
        return new PrivacySettingsFragment();
    }

    @Nullable
    @Override
    public String getTrackingPageId() {
        return AnalyticsTracker.ContentType.BASIC.toString();
    }

    @Nullable
    @Override
    public String getTrackingSection() {
        return AnalyticsTracker.ScreenName.OPTIONS.toString();
    }

    @Nullable
    @Override
    public String getTrackingTab() {
        return AnalyticsTracker.ScreenType.BASIC.toString();
    }

    @NonNull
    @Override
    public TrackingParams getTrackingInfo() {
        return new TrackingParams();
    }
}
