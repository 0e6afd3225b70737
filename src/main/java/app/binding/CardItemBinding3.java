/*
 * Wraps an already inflated card layout whose root is a CardView and exposes its five required
 * child views as final fields. There is no inflate method here, so bind is the only entry point.
 * It looks the children up in a fixed order and either builds the binding or throws a
 * NullPointerException that names the first id it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;

public final class CardItemBinding3 implements ViewBinding {
    @NonNull
    private final CardView root;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView detailView;

    private CardItemBinding3(@NonNull CardView root, @NonNull LinearLayout container,
            @NonNull ImageView image, @NonNull TextView titleView,
            @NonNull TextView subtitleView, @NonNull TextView detailView) {
        this.root = root;
        this.container = container;
        this.image = image;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.detailView = detailView;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }

    @NonNull
    public static CardItemBinding3 bind(@NonNull View rootView) {
        // id always holds the resource id of the lookup in progress, so after a break it still
        // names the view that came back null.
        int id;
        // A break out of this labeled block skips the return and falls through to the shared throw
        // below; the return is reached only when all five lookups succeed.
        missingId: {
            id = ResourceIds2.cardContainer;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = ResourceIds2.cardImage;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = ResourceIds2.cardTitle;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = ResourceIds2.cardSubtitle;
            TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = ResourceIds2.title;
            TextView detailView = ViewBindings.findChildViewById(rootView, id);
            if (detailView == null) {
                break missingId;
            }

            // The root cast runs only after every lookup has passed, so a root that is not a
            // CardView fails here with ClassCastException instead of the missing-view error.
            return new CardItemBinding3((CardView) rootView, container, image, titleView,
                    subtitleView, detailView);
        }
        // For example, if the title lookup returns null, id equals ResourceIds2.cardTitle at the
        // break, and getResourceName turns it into its "package:type/entry" name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
