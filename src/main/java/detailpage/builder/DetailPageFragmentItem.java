/*
 * Describes a detail page shown by a DynamicDetailPageFragment and identified by one detail page
 * id, kept in the page arguments under "detailPageId". DetailPageItemBuilder writes the id before
 * handing the item out. The tracking methods read it back as the section and inside the tracking
 * parameters. Page id and tab are fixed to the custom entity content type and the details screen
 * type.
 */
package detailpage.builder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import actions.PageItem;

import de.elmenex.messeapp.core.fragments.DynamicDetailPageFragment;

import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import javax.inject.Inject;

public class DetailPageFragmentItem extends PageItem {
    @Inject
    DetailPageFragmentItem() {
    }

    @Override
    protected Fragment createFragment() {
        return new DynamicDetailPageFragment();
    }

    /**
     * Package-private, so only code in this package, such as DetailPageItemBuilder, can write the
     * id.
     */
    void setDetailPageId(String detailPageId) {
        getPageArguments().putString("detailPageId", detailPageId);
    }

    @Override
    @Nullable
    public String getTrackingPageId() {
        return AnalyticsTracker.ContentType.CUSTOM_ENTITY.toString();
    }

    @Override
    @Nullable
    public String getTrackingSection() {
        // A non-null override wins over the id; with neither set, the section is null.
        if (getTrackingSectionOverride() != null) {
            return getTrackingSectionOverride();
        }
        return getPageArguments().getString("detailPageId");
    }

    @Override
    @Nullable
    public String getTrackingTab() {
        return AnalyticsTracker.ScreenType.DETAILS.toString();
    }

    @Override
    @NonNull
    public TrackingParams getTrackingInfo() {
        // The id fills the third slot and every other slot is null; with no id set, that slot is
        // null too.
        return new TrackingParams(null, null, getPageArguments().getString("detailPageId"), null, null);
    }
}
