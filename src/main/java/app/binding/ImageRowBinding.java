/*
 * Binds a ConstraintLayout row of three images, a Space and a text view. inflate builds
 * ResourceIdsPrimary.imageRowLayout, adds it to parent only when asked, then calls bind. bind
 * finds the five children in a fixed nested order and keeps them with the root. A missing child
 * stops bind with a NullPointerException naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

public final class ImageRowBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView firstImage;
    @NonNull
    public final ImageView secondImage;
    @NonNull
    public final ImageView thirdImage;
    @NonNull
    public final Space spacer;
    @NonNull
    public final TextView titleView;

    private ImageRowBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ImageView firstImage,
            @NonNull ImageView secondImage,
            @NonNull ImageView thirdImage,
            @NonNull Space spacer,
            @NonNull TextView titleView) {
        this.rootLayout = rootLayout;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.spacer = spacer;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ImageRowBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout parameters here. The root is attached by the addView below,
        // and only when attachToParent is true.
        View root = layoutInflater.inflate(ResourceIdsPrimary.imageRowLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageRowBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so the closing throw reports the view that failed.
        // For example, when the spacer is missing, the message carries the resource name of
        // imageRowSpacer.
        int id = ResourceIds2.firstImage;
        ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
        if (firstImage != null) {
            id = ResourceIds2.secondImage;
            ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
            if (secondImage != null) {
                id = ResourceIds2.thirdImage;
                ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
                if (thirdImage != null) {
                    id = ResourceIds2.imageRowSpacer;
                    Space spacer = ViewBindings.findChildViewById(rootView, id);
                    if (spacer != null) {
                        // The text view is found by the shared itemText id, which
                        // ItemBaseBadgeBinding and RecyclerPanelBinding also use for their own
                        // text views.
                        id = ResourceIds2.itemText;
                        TextView titleView = ViewBindings.findChildViewById(rootView, id);
                        if (titleView != null) {
                            return new ImageRowBinding((ConstraintLayout) rootView, firstImage, secondImage, thirdImage, spacer, titleView);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
