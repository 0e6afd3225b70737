/*
 * A page item whose content is a SyviRiaUnlockFragment, shown in HomeAsUpActivity_. It reports
 * fixed analytics values: QR scanner content type, ticket guard screen name and basic screen type,
 * with empty tracking parameters.
 */
package app.qrcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import actions.PageItem;

import app.qrcode2.SyviRiaUnlockFragment;

import de.elmenex.messeapp.core.activities.BaseActivity;
import de.elmenex.messeapp.core.activities.HomeAsUpActivity_;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import javax.inject.Inject;

public class SyviRiaFragment extends PageItem {
    /**
     * Has no arguments, so Hilt or SyviRiaFragmentFactory can build it directly.
     */
    @Inject SyviRiaFragment() {
    }
    
    @Override protected Fragment createFragment() {
        // A new unlock fragment is created on each call.
        return new SyviRiaUnlockFragment();
    }
    
    @Override @Nullable protected Class<? extends BaseActivity> getActivityClass() {
        // Overrides the base to name HomeAsUpActivity_ as this page's activity class.
        return HomeAsUpActivity_.class;
    }
    
    @Override @Nullable public String getTrackingPageId() {
        return AnalyticsTracker.ContentType.QR_SCANNER.toString();
    }
    
    @Override @Nullable public String getTrackingSection() {
        return AnalyticsTracker.ScreenName.TICKET_GUARD.toString();
    }
    
    @Override @Nullable public String getTrackingTab() {
        return AnalyticsTracker.ScreenType.BASIC.toString();
    }
    
    @NonNull @Override public TrackingParams getTrackingInfo() {
        // Returns a new, empty TrackingParams object each time.
        return new TrackingParams();
    }
}
