/*
 * Binds a ConstraintLayout panel with a header view, a footer view, two Groups, a ProgressBar and
 * a RecyclerView. bind takes an existing view, checks six children in order, and returns them with
 * the root. contentLayout is the root itself, cast rather than looked up. A missing child ends
 * bind with a NullPointerException naming the first id not found.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;

public final class ProgressPanelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Found under the divider id, the same id ProgressListBinding uses for dividerView.
     */
    @NonNull
    public final View headerView;
    /**
     * Same object as rootLayout; bind assigns the cast root to both fields.
     */
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final View footerView;
    @NonNull
    public final Group contentGroup;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Group groupProgress;

    private ProgressPanelBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull View headerView,
            @NonNull ConstraintLayout contentLayout,
            @NonNull View footerView,
            @NonNull Group contentGroup,
            @NonNull ProgressBar progressBar,
            @NonNull RecyclerView recyclerView,
        @NonNull Group groupProgress) {
        this.rootLayout = rootLayout;
        this.headerView = headerView;
        this.contentLayout = contentLayout;
        this.footerView = footerView;
        this.contentGroup = contentGroup;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.groupProgress = groupProgress;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ProgressPanelBinding bind(@NonNull View rootView) {
        int id = ResourceIds2.divider;
        View headerView = ViewBindings.findChildViewById(rootView, id);
        if (headerView != null) {
            // The cast sits between the first and second lookups, so a root of the wrong type
            // throws ClassCastException only after the header is found.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;
            id = ResourceIds2.progressFooter;
            View footerView = ViewBindings.findChildViewById(rootView, id);
            if (footerView != null) {
                id = ResourceIds2.contentGroup;
                Group contentGroup = ViewBindings.findChildViewById(rootView, id);
                if (contentGroup != null) {
                    id = ResourceIds2.progressBar;
                    ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                    if (progressBar != null) {
                        id = ResourceIds2.recyclerView;
                        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                        if (recyclerView != null) {
                            // groupProgress is looked up without updating id and throws its own
                            // NullPointerException, so its message names groupProgress rather than
                            // recyclerView.
                            Group groupProgress = ViewBindings.findChildViewById(rootView, ResourceIds2.groupProgress);
                            if (groupProgress == null) {
                              throw new NullPointerException("Missing required view with ID: "
                                  .concat(rootView.getResources().getResourceName(ResourceIds2.groupProgress)));
                            }
                            return new ProgressPanelBinding((ConstraintLayout) rootView, headerView, contentLayout, footerView, contentGroup, progressBar, recyclerView, groupProgress);
                        }
                    }
                }
            }
        }
        // Covers the five nested checks. id holds the one that failed, for example progressFooter
        // when only the header was found.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
