/*
 * A new EmptyLayoutFragment is returned on every createFragment call. Every tracking accessor
 * returns a constant: the basic content type, the basic tab and the page-not-available screen
 * name. getTrackingInfo returns default-constructed TrackingParams with no title or type filled
 * in.
 */
package app.pages;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import actions.PageItem;
import de.elmenex.messeapp.core.fragments.EmptyLayoutFragment;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import javax.inject.Inject;

/**
 * Placeholder page item shown as an EmptyLayoutFragment and tracked in the
 * page-not-available section.
 */
public class PageNotAvailablePageItem extends PageItem {
    @Inject
    PageNotAvailablePageItem() {
    }

    @Override
    protected Fragment createFragment() {
        return new EmptyLayoutFragment();
    }

    @Nullable
    @Override
    public String getTrackingPageId() {
        return AnalyticsTracker.ContentType.BASIC.toString();
    }

    @Nullable
    @Override
    public String getTrackingSection() {
        return AnalyticsTracker.ScreenName.PAGE_NOT_AVAILABLE.toString();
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
