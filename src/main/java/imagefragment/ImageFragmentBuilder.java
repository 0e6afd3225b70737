/*
 * Collects the image settings and applies them to the page item from the parent builder when
 * getValue is called.
 */
package imagefragment;

import actions.PageItemBuilder;

import androidx.annotation.NonNull;

import javax.inject.Inject;
import javax.inject.Provider;

public class ImageFragmentBuilder extends PageItemBuilder<ImageFragmentBuilder, ImageFragment> {

    private int imageResId;
    private String imageUrl;
    private int backgroundColor;

    @Inject
    ImageFragmentBuilder(Provider<ImageFragment> tProvider) {
        super(tProvider);
    }

    /**
     * Get built pageItem
     * @return The PageItem
     * @throws IllegalArgumentException If neither an image res id nor an image url is set
     */
    @NonNull
    @Override
    public ImageFragment getValue() {
        // Either source is enough; a res id of 0 counts as unset.
        if(imageResId == 0 && imageUrl == null) {
            throw new IllegalArgumentException("image res id or image url must be set");
        }

        // super.getValue runs only after the check, so no item is obtained for invalid settings.
        ImageFragment imageFragment = super.getValue();
        // All three values are written, unset ones as 0 or null; the background color defaults to
        // 0.
        imageFragment.setImageResId(imageResId);
        imageFragment.setImageUrl(imageUrl);
        imageFragment.setBackgroundColor(backgroundColor);
        return imageFragment;
    }

    public ImageFragmentBuilder withBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public ImageFragmentBuilder withImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ImageFragmentBuilder withImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }
}
