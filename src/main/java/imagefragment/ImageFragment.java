/*
 * Page item that creates the core image fragment and hands it an image res id, an image URL and a
 * background color through its page arguments. For tracking, it reports the image content type,
 * the media screen type and the stored image URL as the section.
 */
package imagefragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import javax.inject.Inject;

import actions.PageItem;

public class ImageFragment extends PageItem {

    @Inject
    ImageFragment() {
    }

    @Override
    protected Fragment createFragment() {
        return new de.elmenex.messeapp.core.fragments.ImageFragment();
    }

    void setImageResId(int imageResId) {
        getPageArguments().putInt("imageResId", imageResId);
    }

    void setImageUrl(String imageUrl) {
        // relative paths are resolved against the local files path
        if (AppUtils.isValidUrl(imageUrl)) {
            getPageArguments().putString("imageUrl", imageUrl);
        } else {
            // Example: a value that is not a valid URL, such as img/a.png, becomes the files path
            // followed by img/a.png.
            getPageArguments().putString("imageUrl", AppUtils.getFilesPath() + imageUrl);
        }
    }

    void setBackgroundColor(int color) {
        getPageArguments().putInt("backgroundColor", color);
    }

    @Nullable
    @Override
    public String getTrackingPageId() {
        return AnalyticsTracker.ContentType.IMAGE.toString();
    }

    @Override
    @Nullable
    public String getTrackingSection() {
        // Uses the resolved URL written by setImageUrl, so relative inputs appear with the files
        // path prefix.
        return getPageArguments().getString("imageUrl");
    }


    @Nullable
    @Override
    public String getTrackingTab() {
        return AnalyticsTracker.ScreenType.MEDIA.toString();
    }


    @NonNull
    @Override
    public TrackingParams getTrackingInfo() {
        // A new TrackingParams on every call.
        return new TrackingParams();
    }
}
