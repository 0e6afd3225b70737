/*
 * Binds the views of a card layout that holds a checkbox, two images, a title, a subtitle and a
 * description text. inflate builds the layout from ResourceIdsPrimary.cardCheckLayout and passes
 * its root to bind. bind looks up eight child views by their ResourceIds2 ids and stores them in
 * final fields along with the root. Every lookup is required: the first view not found ends bind
 * with a NullPointerException that names that id's resource, so a returned binding has no null
 * field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import de.elmenex.messeapp.core.view.RoundCheckBox;

import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Each field is set once in the constructor, so a binding stays tied to the one view tree it was
 * built from.
 */
public final class CardCheckBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final MaterialCardView cardView;
    @NonNull
    public final RoundCheckBox checkBox;
    @NonNull
    public final LinearLayout detailsLayout;
    @NonNull
    public final ImageView leadingImage;
    @NonNull
    public final ImageView trailingImage;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView textDescriptionPersona;

    private CardCheckBinding(@NonNull LinearLayout rootLayout,
            @NonNull MaterialCardView cardView,
            @NonNull RoundCheckBox checkBox,
            @NonNull LinearLayout detailsLayout,
            @NonNull ImageView leadingImage,
            @NonNull ImageView trailingImage,
            @NonNull TextView titleView,
            @NonNull TextView subtitleView,
        @NonNull TextView textDescriptionPersona) {
        this.rootLayout = rootLayout;
        this.cardView = cardView;
        this.checkBox = checkBox;
        this.detailsLayout = detailsLayout;
        this.leadingImage = leadingImage;
        this.trailingImage = trailingImage;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.textDescriptionPersona = textDescriptionPersona;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static CardCheckBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets parent supply the root's layout parameters without adding the root to
        // it. The addView below attaches the root only when attachToParent is true.
        View root = layoutInflater.inflate(ResourceIdsPrimary.cardCheckLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardCheckBinding bind(@NonNull View rootView) {
        // Before each nested lookup, id is set to the id being searched, and the final throw reads
        // it. For example, if the card and checkbox are found but the details layout is not,
        // control falls through with id equal to cardDetailsLayout, and the message names that
        // view.
        int id = ResourceIds2.cardView;
        MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
        if (cardView != null) {
            id = ResourceIds2.cardCheckBox;
            RoundCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox != null) {
                id = ResourceIds2.cardDetailsLayout;
                LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
                if (detailsLayout != null) {
                    id = ResourceIds2.cardLeadingImage;
                    ImageView leadingImage = ViewBindings.findChildViewById(rootView, id);
                    if (leadingImage != null) {
                        id = ResourceIds2.cardTrailingImage;
                        ImageView trailingImage = ViewBindings.findChildViewById(rootView, id);
                        if (trailingImage != null) {
                            id = ResourceIds2.cardTitle;
                            TextView titleView = ViewBindings.findChildViewById(rootView, id);
                            if (titleView != null) {
                                id = ResourceIds2.cardSubtitle;
                                TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
                                if (subtitleView != null) {
                                    // This lookup leaves id unchanged and throws on its own. Its
                                    // message therefore names textDescriptionPersona, not the
                                    // cardSubtitle id still held in id.
                                    TextView textDescriptionPersona = ViewBindings.findChildViewById(rootView, ResourceIds2.textDescriptionPersona);
                                    if (textDescriptionPersona == null) {
                                      throw new NullPointerException("Missing required view with ID: "
                                          .concat(rootView.getResources().getResourceName(ResourceIds2.textDescriptionPersona)));
                                    }
                                    // The root is cast to LinearLayout to become getRoot's value.
                                    // A root of another type throws ClassCastException here, after
                                    // all eight children were found.
                                    return new CardCheckBinding((LinearLayout) rootView, cardView, checkBox, detailsLayout, leadingImage, trailingImage, titleView, subtitleView, textDescriptionPersona);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the seven nested checks fails; getResourceName turns id into
        // its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
