/*
 * Creates a binding for a ConstraintLayout that shows an image with a text label, either by
 * inflating the layout itself or by wrapping an existing view. Inflation always ends in bind. bind
 * demands the icon and title children and stops at the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

public final class ImageLabelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView label;

    private ImageLabelBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout container,
            @NonNull ImageView image, @NonNull TextView label) {
        this.root = root;
        this.container = container;
        this.image = image;
        this.label = label;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImageLabelBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, for a view that the caller will add somewhere
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageLabelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Handing parent in while attachToRoot is false gives the inflated root layout params that
        // suit that parent without adding it yet.
        View root = inflater.inflate(ResourceIdsPrimary.imageLabel, parent, false);
        // Adding the view only here keeps one return path for both cases, because bind is always
        // given the inflated root.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageLabelBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // This one cast object fills both the root and the container fields, so both refer to
            // the same view.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = ResourceIds2.icon;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = ResourceIds2.title;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            return new ImageLabelBinding((ConstraintLayout) rootView, root, image, label);
        }
        // If the icon is missing, the break leaves id set to ResourceIds2.icon, and that entry's
        // name ends up in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
