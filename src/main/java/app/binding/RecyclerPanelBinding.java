/*
 * Binds a ConstraintLayout panel with a frame, a title, two images, a RecyclerView, a footer text,
 * two Groups and a CheckBox. inflate builds ResourceIdsPrimary.recyclerPanelLayout, adds it to
 * parent only when attachToParent is true, and passes the root to bind. bind finds nine children:
 * seven inside nested checks that share one error path through id, and then groupHeader and
 * checkBox, each with a separate check and its own NullPointerException. A returned binding
 * therefore holds non-null references in every field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;
import android.widget.CheckBox;

public final class RecyclerPanelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final Group contentGroup;
    @NonNull
    public final ImageView leadingImage;
    @NonNull
    public final ImageView trailingImage;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Found under the shared itemText id, like the text views in ImageRowBinding and
     * ItemBaseBadgeBinding.
     */
    @NonNull
    public final TextView footerView;

    @NonNull
    public final Group groupHeader;

    /**
     * This is a platform CheckBox, unlike the RoundCheckBox fields in the card and badge bindings.
     */
    @NonNull
    public final CheckBox checkBox;

    private RecyclerPanelBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull FrameLayout frameLayout,
            @NonNull TextView titleView,
            @NonNull Group contentGroup,
            @NonNull ImageView leadingImage,
            @NonNull ImageView trailingImage,
            @NonNull RecyclerView recyclerView,
            @NonNull TextView footerView,
        @NonNull Group groupHeader,
        @NonNull CheckBox checkBox) {
        this.rootLayout = rootLayout;
        this.frameLayout = frameLayout;
        this.titleView = titleView;
        this.contentGroup = contentGroup;
        this.leadingImage = leadingImage;
        this.trailingImage = trailingImage;
        this.recyclerView = recyclerView;
        this.footerView = footerView;
        this.groupHeader = groupHeader;
        this.checkBox = checkBox;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static RecyclerPanelBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching the root while still letting parent supply its
        // layout parameters. The explicit addView below does the attaching.
        View root = layoutInflater.inflate(ResourceIdsPrimary.recyclerPanelLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerPanelBinding bind(@NonNull View rootView) {
        // Before every nested lookup, id is set to the id being searched. If panelLeadingImage is
        // missing, for example, control drops to the last throw with id equal to
        // panelLeadingImage.
        int id = ResourceIds2.panelFrame;
        FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
        if (frameLayout != null) {
            id = ResourceIds2.panelTitle;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView != null) {
                id = ResourceIds2.panelContentGroup;
                Group contentGroup = ViewBindings.findChildViewById(rootView, id);
                if (contentGroup != null) {
                    id = ResourceIds2.panelLeadingImage;
                    ImageView leadingImage = ViewBindings.findChildViewById(rootView, id);
                    if (leadingImage != null) {
                        id = ResourceIds2.panelTrailingImage;
                        ImageView trailingImage = ViewBindings.findChildViewById(rootView, id);
                        if (trailingImage != null) {
                            id = ResourceIds2.recyclerView;
                            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                            if (recyclerView != null) {
                                id = ResourceIds2.itemText;
                                TextView footerView = ViewBindings.findChildViewById(rootView, id);
                                if (footerView != null) {
                                    // Checked only after all seven nested views are found. The
                                    // separate throw names groupHeader directly, because id still
                                    // holds itemText at this point.
                                    Group groupHeader = ViewBindings.findChildViewById(rootView, ResourceIds2.groupHeader);
                                    if (groupHeader == null) {
                                      throw new NullPointerException("Missing required view with ID: "
                                          .concat(rootView.getResources().getResourceName(ResourceIds2.groupHeader)));
                                    }
                                    // The CheckBox follows the same pattern and is checked last,
                                    // so a layout missing both groupHeader and checkBox reports
                                    // groupHeader.
                                    CheckBox checkBox = ViewBindings.findChildViewById(rootView, ResourceIds2.checkBox);
                                    if (checkBox == null) {
                                      throw new NullPointerException("Missing required view with ID: "
                                          .concat(rootView.getResources().getResourceName(ResourceIds2.checkBox)));
                                    }
                                    // A root that is not a ConstraintLayout fails at this cast,
                                    // after all nine children were found.
                                    return new RecyclerPanelBinding((ConstraintLayout) rootView,
                                            frameLayout,
                                            titleView,
                                            contentGroup,
                                            leadingImage,
                                            trailingImage,
                                            recyclerView,
                                            footerView, groupHeader, checkBox);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
