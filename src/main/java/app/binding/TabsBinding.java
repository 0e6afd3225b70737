/*
 * Binds a ConstraintLayout screen that contains an AppBarLayout, a CoordinatorLayout, an included
 * pager header, a RoundTabLayout, a title text, a ViewPager2 and a content ConstraintLayout.
 * inflate feeds bind, which resolves the children in a fixed order. Six lookups use the
 * labeled-block break to a shared throw, and the included header is wrapped in PagerHeaderBinding.
 * contentLayout is checked last and throws on its own.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;

import de.elmenex.messeapp.core.view.RoundTabLayout;

import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

public final class TabsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final CoordinatorLayout coordinator;

    /**
     * A nested binding for the included header layout, not a view. It is created in bind once the
     * include's root view has been found.
     */
    @NonNull
    public final PagerHeaderBinding header;

    @NonNull
    public final RoundTabLayout tabs;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ViewPager2 pager;

    /**
     * A ConstraintLayout found by id below the root; getRoot returns a different field.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    private TabsBinding(@NonNull ConstraintLayout root, @NonNull AppBarLayout appBar,
            @NonNull CoordinatorLayout coordinator, @NonNull PagerHeaderBinding header,
            @NonNull RoundTabLayout tabs, @NonNull TextView titleText,
            @NonNull ViewPager2 pager,
        @NonNull ConstraintLayout contentLayout) {
        this.root = root;
        this.appBar = appBar;
        this.coordinator = coordinator;
        this.header = header;
        this.tabs = tabs;
        this.titleText = titleText;
        this.pager = pager;
        this.contentLayout = contentLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static TabsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is used only to build layout params. Returning the inflated root, not the parent,
        // lets bind run against the right view.
        View root = inflater.inflate(ResourceIdsPrimary.tabsScreen, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIds2.appBar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = ResourceIds2.coordinator;
            CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
            if (coordinator == null) {
                break missingId;
            }

            id = ResourceIds2.header;
            // The include is fetched as a plain View and handed to PagerHeaderBinding below. A
            // null breaks with id set to ResourceIds2.header.
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            // The header is bound before the tabs are searched, so anything
            // PagerHeaderBinding.bind raises comes ahead of any later missing-view error.
            PagerHeaderBinding binding_header = PagerHeaderBinding.bind(header);

            id = ResourceIds2.tabs;
            RoundTabLayout tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            id = ResourceIds2.title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds2.pager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            // This lookup passes its id inline and never assigns id, which still holds
            // ResourceIds2.pager. The throw below therefore builds its message from
            // ResourceIds2.contentLayout directly.
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, ResourceIds2.contentLayout);
            if (contentLayout == null) {
              throw new NullPointerException("Missing required view with ID: "
                  .concat(rootView.getResources().getResourceName(ResourceIds2.contentLayout)));
            }
            // The cast happens only after all seven views are found, so a root of the wrong type
            // with every child present throws ClassCastException here.
            return new TabsBinding((ConstraintLayout) rootView, appBar, coordinator,
                    binding_header, tabs, titleText, pager, contentLayout);
        }
        // Reached only through a break from one of the first six lookups; a missing contentLayout
        // has already thrown above and never gets here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
