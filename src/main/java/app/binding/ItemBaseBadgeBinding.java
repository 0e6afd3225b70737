/*
 * Binds a ConstraintLayout item that shows badges, a checkbox, an icon, a label and a value text.
 * There is no inflate: bind takes a view already built elsewhere, finds the five children by
 * ResourceIds2 ids in a fixed order, and stores them with the root. The first child not found ends
 * bind with a NullPointerException naming its id, so every field of a returned binding is
 * non-null.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.elmenex.messeapp.core.view.BadgesLayout;
import de.elmenex.messeapp.core.view.IconView;
import de.elmenex.messeapp.core.view.RoundCheckBox;

import app.res.ResourceIds2;

public final class ItemBaseBadgeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final BadgesLayout badgesLayout;
    @NonNull
    public final RoundCheckBox checkBox;
    @NonNull
    public final IconView iconView;
    @NonNull
    public final TextView labelView;
    @NonNull
    public final TextView valueView;

    private ItemBaseBadgeBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull BadgesLayout badgesLayout,
            @NonNull RoundCheckBox checkBox,
            @NonNull IconView iconView,
            @NonNull TextView labelView,
            @NonNull TextView valueView) {
        this.rootLayout = rootLayout;
        this.badgesLayout = badgesLayout;
        this.checkBox = checkBox;
        this.iconView = iconView;
        this.labelView = labelView;
        this.valueView = valueView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemBaseBadgeBinding bind(@NonNull View rootView) {
        // Each nested check reassigns id before its lookup. If badgesLayout, badgeCheckBox and
        // badgeIcon are found but badgeLabel is not, control skips to the final throw with id set
        // to badgeLabel.
        int id = ResourceIds2.badgesLayout;
        BadgesLayout badgesLayout = ViewBindings.findChildViewById(rootView, id);
        if (badgesLayout != null) {
            id = ResourceIds2.badgeCheckBox;
            RoundCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox != null) {
                id = ResourceIds2.badgeIcon;
                IconView iconView = ViewBindings.findChildViewById(rootView, id);
                if (iconView != null) {
                    id = ResourceIds2.badgeLabel;
                    TextView labelView = ViewBindings.findChildViewById(rootView, id);
                    if (labelView != null) {
                        // valueView is looked up under the shared itemText id rather than a
                        // badge-specific one.
                        id = ResourceIds2.itemText;
                        TextView valueView = ViewBindings.findChildViewById(rootView, id);
                        if (valueView != null) {
                            // The cast to ConstraintLayout throws ClassCastException if rootView
                            // has another type, even after all five children were found.
                            return new ItemBaseBadgeBinding((ConstraintLayout) rootView,
                                    badgesLayout,
                                    checkBox,
                                    iconView,
                                    labelView,
                                    valueView);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
