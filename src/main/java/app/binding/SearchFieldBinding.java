/*
 * Binds a ConstraintLayout search field with two EditTexts, a hint text and a length text. bind
 * casts the root first, then looks up the input and hint in nested checks that track id. It then
 * looks up the title input and its length text, each with a check of its own. containerLayout is
 * the cast root, so it is the same object getRoot returns.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;

public final class SearchFieldBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final ConstraintLayout containerLayout;
    @NonNull
    public final EditText inputField;
    @NonNull
    public final TextView hintView;

    @NonNull
    public final EditText inputTitle;

    @NonNull
    public final TextView textInputTitleLength;

    private SearchFieldBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ConstraintLayout containerLayout,
            @NonNull EditText inputField,
            @NonNull TextView hintView,
        @NonNull EditText inputTitle,
        @NonNull TextView textInputTitleLength) {
        this.rootLayout = rootLayout;
        this.containerLayout = containerLayout;
        this.inputField = inputField;
        this.hintView = hintView;
        this.inputTitle = inputTitle;
        this.textInputTitleLength = textInputTitleLength;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static SearchFieldBinding bind(@NonNull View rootView) {
        // Casting before any lookup makes a root of the wrong type fail with ClassCastException
        // before any child is searched.
        ConstraintLayout containerLayout = (ConstraintLayout) rootView;
        int id = ResourceIds2.searchInput;
        EditText inputField = ViewBindings.findChildViewById(rootView, id);
        if (inputField != null) {
            id = ResourceIds2.searchHint;
            TextView hintView = ViewBindings.findChildViewById(rootView, id);
            if (hintView != null) {
                // Reached only after searchInput and searchHint are found. The separate checks
                // name inputTitle or textInputTitleLength directly, in that order, while id stays
                // at searchHint.
                EditText inputTitle = ViewBindings.findChildViewById(rootView, ResourceIds2.inputTitle);
                if (inputTitle == null) {
                  throw new NullPointerException("Missing required view with ID: "
                      .concat(rootView.getResources().getResourceName(ResourceIds2.inputTitle)));
                }
                TextView textInputTitleLength = ViewBindings.findChildViewById(rootView, ResourceIds2.textInputTitleLength);
                if (textInputTitleLength == null) {
                  throw new NullPointerException("Missing required view with ID: "
                      .concat(rootView.getResources().getResourceName(ResourceIds2.textInputTitleLength)));
                }
                return new SearchFieldBinding((ConstraintLayout) rootView, containerLayout, inputField, hintView, inputTitle, textInputTitleLength);
            }
        }
        // Covers the two nested checks: the message names searchInput or searchHint, whichever was
        // missing first.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
