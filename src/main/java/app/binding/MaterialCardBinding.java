/*
 * Wraps a ConstraintLayout root that holds a MaterialCardView, two images and a text label.
 * inflate creates the layout, optionally attaches it, and then hands it to bind. bind resolves
 * each child by id in order, lets the root itself fill the container field, and throws a
 * NullPointerException naming the first absent id.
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

import com.google.android.material.card.MaterialCardView;

import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

public final class MaterialCardBinding implements ViewBinding {
    /**
     * This is the same object as container; getRoot returns it.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final MaterialCardView card;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ImageView imageFirst;

    @NonNull
    public final ImageView imageSecond;

    @NonNull
    public final TextView labelText;

    private MaterialCardBinding(@NonNull ConstraintLayout root, @NonNull MaterialCardView card,
            @NonNull ConstraintLayout container, @NonNull ImageView imageFirst,
            @NonNull ImageView imageSecond, @NonNull TextView labelText) {
        this.root = root;
        this.card = card;
        this.container = container;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.labelText = labelText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static MaterialCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Only the three-argument inflate exists, so callers always state the parent and the
        // attach flag. Passing false here keeps the attaching step under this method's control.
        View root = inflater.inflate(ResourceIdsPrimary.materialCard, parent, false);
        // A true attachToParent with a null parent makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MaterialCardBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The card is checked first, so a layout that lacks several of these views reports the
            // card's id before any image's.
            id = ResourceIds2.card;
            MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }

            // The root is cast instead of looked up, and only after the card lookup. A missing
            // card is therefore reported as a missing view even when the root has the wrong type,
            // while a wrong root with the card present raises ClassCastException here.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = ResourceIds2.firstImage;
            ImageView imageFirst = ViewBindings.findChildViewById(rootView, id);
            if (imageFirst == null) {
                break missingId;
            }

            id = ResourceIds2.secondImage;
            ImageView imageSecond = ViewBindings.findChildViewById(rootView, id);
            if (imageSecond == null) {
                break missingId;
            }

            id = ResourceIds2.title;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            return new MaterialCardBinding((ConstraintLayout) rootView, card, container, imageFirst,
                    imageSecond, labelText);
        }
        // For example, with both images present but the title absent, id was last set to
        // ResourceIds2.title, and that name appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
