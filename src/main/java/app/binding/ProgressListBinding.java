/*
 * Binds a ConstraintLayout screen with a divider, a content layout, left and right panels with a
 * title, three constraint Groups, a Guideline, a ProgressBar and a RecyclerView. bind is the only
 * entry point: it takes an existing view, looks up eleven children in a fixed nested order, and
 * builds the binding from them. innerLayout is not looked up; it is rootView cast to
 * ConstraintLayout, so it is the same object getRoot returns. The first missing child ends bind
 * with a NullPointerException naming its id.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;

public final class ProgressListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final View dividerView;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final LinearLayout leftPanel;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final LinearLayout rightPanel;
    /**
     * This is the same object as rootLayout, set from the cast root in bind rather than found by a
     * lookup.
     */
    @NonNull
    public final ConstraintLayout innerLayout;
    @NonNull
    public final Group primaryGroup;
    @NonNull
    public final Group secondaryGroup;
    /**
     * Looked up under the contentGroup id, which ProgressPanelBinding also uses for its own
     * contentGroup field.
     */
    @NonNull
    public final Group tertiaryGroup;
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerView;

    private ProgressListBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull View dividerView,
            @NonNull ConstraintLayout contentLayout,
            @NonNull LinearLayout leftPanel,
            @NonNull TextView titleView,
            @NonNull LinearLayout rightPanel,
            @NonNull ConstraintLayout innerLayout,
            @NonNull Group primaryGroup,
            @NonNull Group secondaryGroup,
            @NonNull Group tertiaryGroup,
            @NonNull Guideline guideline,
            @NonNull ProgressBar progressBar,
            @NonNull RecyclerView recyclerView) {
        this.rootLayout = rootLayout;
        this.dividerView = dividerView;
        this.contentLayout = contentLayout;
        this.leftPanel = leftPanel;
        this.titleView = titleView;
        this.rightPanel = rightPanel;
        this.innerLayout = innerLayout;
        this.primaryGroup = primaryGroup;
        this.secondaryGroup = secondaryGroup;
        this.tertiaryGroup = tertiaryGroup;
        this.guideline = guideline;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ProgressListBinding bind(@NonNull View rootView) {
        // id always holds the lookup in progress, and the final throw reads it, so the message
        // names the first absent view. For example, with divider through listTitle present but
        // listRightPanel missing, the message names listRightPanel.
        int id = ResourceIds2.divider;
        View dividerView = ViewBindings.findChildViewById(rootView, id);
        if (dividerView != null) {
            id = ResourceIds2.listContentLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout != null) {
                id = ResourceIds2.listLeftPanel;
                LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
                if (leftPanel != null) {
                    id = ResourceIds2.listTitle;
                    TextView titleView = ViewBindings.findChildViewById(rootView, id);
                    if (titleView != null) {
                        id = ResourceIds2.listRightPanel;
                        LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
                        if (rightPanel != null) {
                            // This cast runs before the three group lookups and does not change
                            // id. A root that is not a ConstraintLayout therefore throws
                            // ClassCastException here, before the remaining children are checked.
                            ConstraintLayout innerLayout = (ConstraintLayout) rootView;
                            id = ResourceIds2.listPrimaryGroup;
                            Group primaryGroup = ViewBindings.findChildViewById(rootView, id);
                            if (primaryGroup != null) {
                                id = ResourceIds2.listSecondaryGroup;
                                Group secondaryGroup = ViewBindings.findChildViewById(rootView, id);
                                if (secondaryGroup != null) {
                                    id = ResourceIds2.contentGroup;
                                    Group tertiaryGroup = ViewBindings.findChildViewById(rootView, id);
                                    if (tertiaryGroup != null) {
                                        id = ResourceIds2.listGuideline;
                                        Guideline guideline = ViewBindings.findChildViewById(rootView, id);
                                        if (guideline != null) {
                                            id = ResourceIds2.progressBar;
                                            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                                            if (progressBar != null) {
                                                id = ResourceIds2.recyclerView;
                                                RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                                                if (recyclerView != null) {
                                                    // The root is cast again for rootLayout; both casts
                                                    // yield the same reference.
                                                    return new ProgressListBinding((ConstraintLayout) rootView,
                                                            dividerView,
                                                            contentLayout,
                                                            leftPanel,
                                                            titleView,
                                                            rightPanel,
                                                            innerLayout,
                                                            primaryGroup,
                                                            secondaryGroup,
                                                            tertiaryGroup,
                                                            guideline,
                                                            progressBar,
                                                            recyclerView);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any of the eleven nested checks fails. The message is built from the
        // resource name of whatever id held at that moment.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
