/*
 * Binds a ScrollView form made of five TitledCardView cards, a LinearLayout and a description
 * text. bind takes an existing view and finds the first five children in nested checks that keep
 * id on the current lookup. It then finds the two routing cards with separate checks. Any missing
 * child ends bind with a NullPointerException naming it, and the root must be a ScrollView for the
 * final cast.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.elmenex.messeapp.core.view.TitledCardView;

import app.res.ResourceIds2;

public final class ScrollFormBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootScrollView;
    @NonNull
    public final TitledCardView firstCard;
    @NonNull
    public final TitledCardView secondCard;
    @NonNull
    public final TitledCardView thirdCard;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView descriptionView;

    @NonNull
    public final TitledCardView routingDepartureCard;

    @NonNull
    public final TitledCardView routingArrivalCard;

    private ScrollFormBinding(@NonNull ScrollView rootScrollView,
            @NonNull TitledCardView firstCard,
            @NonNull TitledCardView secondCard,
            @NonNull TitledCardView thirdCard,
            @NonNull LinearLayout contentLayout,
            @NonNull TextView descriptionView,
        @NonNull TitledCardView routingDepartureCard,
        @NonNull TitledCardView routingArrivalCard) {
        this.rootScrollView = rootScrollView;
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.thirdCard = thirdCard;
        this.contentLayout = contentLayout;
        this.descriptionView = descriptionView;
        this.routingDepartureCard = routingDepartureCard;
        this.routingArrivalCard = routingArrivalCard;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootScrollView;
    }

    @NonNull
    public static ScrollFormBinding bind(@NonNull View rootView) {
        // id is overwritten before each nested lookup. If firstCard to thirdCard exist but
        // formContentLayout does not, the final throw names formContentLayout.
        int id = ResourceIds2.firstCard;
        TitledCardView firstCard = ViewBindings.findChildViewById(rootView, id);
        if (firstCard != null) {
            id = ResourceIds2.secondCard;
            TitledCardView secondCard = ViewBindings.findChildViewById(rootView, id);
            if (secondCard != null) {
                id = ResourceIds2.thirdCard;
                TitledCardView thirdCard = ViewBindings.findChildViewById(rootView, id);
                if (thirdCard != null) {
                    id = ResourceIds2.formContentLayout;
                    LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                    if (contentLayout != null) {
                        id = ResourceIds2.formDescription;
                        TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
                        if (descriptionView != null) {
                            // The routing cards are looked up only after the five nested views are
                            // found, and each has its own throw. id is left at formDescription and
                            // is not used in these messages.
                            TitledCardView routingDepartureCard = ViewBindings.findChildViewById(rootView, ResourceIds2.routingDepartureCard);
                            if (routingDepartureCard == null) {
                              throw new NullPointerException("Missing required view with ID: "
                                  .concat(rootView.getResources().getResourceName(ResourceIds2.routingDepartureCard)));
                            }
                            // Departure is checked before arrival, so when both are absent the
                            // error names routingDepartureCard.
                            TitledCardView routingArrivalCard = ViewBindings.findChildViewById(rootView, ResourceIds2.routingArrivalCard);
                            if (routingArrivalCard == null) {
                              throw new NullPointerException("Missing required view with ID: "
                                  .concat(rootView.getResources().getResourceName(ResourceIds2.routingArrivalCard)));
                            }
                            // The ScrollView cast runs last; a root of another type throws
                            // ClassCastException here.
                            return new ScrollFormBinding((ScrollView) rootView, firstCard, secondCard, thirdCard, contentLayout, descriptionView, routingDepartureCard, routingArrivalCard);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
