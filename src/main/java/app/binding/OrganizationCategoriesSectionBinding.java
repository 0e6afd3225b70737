/*
 * Binds an existing CardView section that contains a RecyclerView. There is no inflate method, so
 * the caller must pass in a view that was inflated elsewhere. bind needs only one lookup, so it
 * throws directly instead of using a labeled block.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;

public final class OrganizationCategoriesSectionBinding implements ViewBinding {
    @NonNull
    private final CardView root;

    @NonNull
    public final CardView card;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final RecyclerView exhibitorsRecycler;

    private OrganizationCategoriesSectionBinding(@NonNull CardView root, @NonNull CardView card,
            @NonNull RecyclerView list,
        @NonNull RecyclerView exhibitorsRecycler) {
        this.root = root;
        this.card = card;
        this.list = list;
        this.exhibitorsRecycler = exhibitorsRecycler;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }

    @NonNull
    public static OrganizationCategoriesSectionBinding bind(@NonNull View rootView) {
        // The root itself serves as the card. For any other view type the cast fails with
        // ClassCastException before the list is searched.
        CardView card = (CardView) rootView;
        int id = ResourceIds2.list;
        RecyclerView list = ViewBindings.findChildViewById(rootView, id);
        if (list == null) {
            // Reached only when the list id is not found under rootView. The message carries that
            // id's resource name.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new OrganizationCategoriesSectionBinding((CardView) rootView, card, list, list);
    }
}
