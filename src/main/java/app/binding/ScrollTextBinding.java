/*
 * Binds a ConstraintLayout screen whose text sits in a ScrollView inside a LinearLayout container.
 * inflate builds the layout and optionally attaches it. bind then resolves the container, the
 * scroll view and the text view in that order, and throws for the first id that comes back null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

public final class ScrollTextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView bodyText;

    private ScrollTextBinding(@NonNull ConstraintLayout root, @NonNull LinearLayout container,
            @NonNull ScrollView scrollView, @NonNull TextView bodyText) {
        this.root = root;
        this.container = container;
        this.scrollView = scrollView;
        this.bodyText = bodyText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ScrollTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is handed to the inflater only for layout params; attaching is left to the
        // check below.
        View root = inflater.inflate(ResourceIdsPrimary.scrollText, parent, false);
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScrollTextBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each step assigns id before its lookup, so at any break id holds the missing view's
            // id. For example, if the scroll view is absent, id is ResourceIds2.scrollView when
            // control reaches the throw.
            id = ResourceIds2.textContainer;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = ResourceIds2.scrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = ResourceIds2.title;
            TextView bodyText = ViewBindings.findChildViewById(rootView, id);
            if (bodyText == null) {
                break missingId;
            }

            // The root cast comes after all lookups. A root that is not a ConstraintLayout, but
            // has all three children, throws ClassCastException here.
            return new ScrollTextBinding((ConstraintLayout) rootView, container, scrollView,
                    bodyText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
