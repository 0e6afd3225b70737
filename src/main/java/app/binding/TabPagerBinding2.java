/*
 * Binds a ConstraintLayout that holds a FrameLayout, a header text, a constraint Group, two
 * images, a RoundTabLayout, a second text view and a ViewPager2. inflate creates the layout,
 * optionally adds it to a parent, and passes it to bind. bind resolves all eight children in a
 * fixed order inside a labeled block, so a null from any lookup jumps to one throw that reports
 * the id being searched at that moment.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import de.elmenex.messeapp.core.view.RoundTabLayout;

import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

public final class TabPagerBinding2 implements ViewBinding {
    /**
     * Returned by getRoot; set from the cast rootView, not from a lookup.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final TextView titleText;

    /**
     * A ConstraintLayout Group helper, resolved by id like the real views, so a layout that lacks
     * it fails binding just as one that lacks a visible child would.
     */
    @NonNull
    public final Group group;

    @NonNull
    public final ImageView imageFirst;

    @NonNull
    public final ImageView imageSecond;

    @NonNull
    public final RoundTabLayout tabs;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final ViewPager2 pager;

    private TabPagerBinding2(@NonNull ConstraintLayout root, @NonNull FrameLayout frame,
            @NonNull TextView titleText, @NonNull Group group, @NonNull ImageView imageFirst,
            @NonNull ImageView imageSecond, @NonNull RoundTabLayout tabs,
            @NonNull TextView subtitleText, @NonNull ViewPager2 pager) {
        this.root = root;
        this.frame = frame;
        this.titleText = titleText;
        this.group = group;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.tabs = tabs;
        this.subtitleText = subtitleText;
        this.pager = pager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static TabPagerBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the layout params here. Because attachToRoot is false, the
        // inflater returns the new root itself, which is what bind expects.
        View root = inflater.inflate(ResourceIdsPrimary.tabPager, parent, false);
        // A true attachToParent requires a non-null parent, otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabPagerBinding2 bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The FrameLayout is found under ResourceIds2.bottomSheet. The id is resolved against
            // this binding's own root, so it matches whatever view carries that id in this layout.
            id = ResourceIds2.bottomSheet;
            FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
            if (frame == null) {
                break missingId;
            }

            // The field titleText takes the view under ResourceIds2.headerText, while
            // ResourceIds2.title further down fills subtitleText. Keep this mapping in mind when
            // renaming ids.
            id = ResourceIds2.headerText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds2.group;
            Group group = ViewBindings.findChildViewById(rootView, id);
            if (group == null) {
                break missingId;
            }

            id = ResourceIds2.firstPagerImage;
            ImageView imageFirst = ViewBindings.findChildViewById(rootView, id);
            if (imageFirst == null) {
                break missingId;
            }

            id = ResourceIds2.secondPagerImage;
            ImageView imageSecond = ViewBindings.findChildViewById(rootView, id);
            if (imageSecond == null) {
                break missingId;
            }

            id = ResourceIds2.tabs;
            RoundTabLayout tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            // If every view above exists but this one does not, id is ResourceIds2.title at the
            // break, and the message names that entry.
            id = ResourceIds2.title;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ResourceIds2.pager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            // The ConstraintLayout cast runs only after all eight lookups pass. Two ImageViews and
            // two TextViews share types, so swapping those arguments compiles but binds them to
            // the wrong fields.
            return new TabPagerBinding2((ConstraintLayout) rootView, frame, titleText, group,
                    imageFirst, imageSecond, tabs, subtitleText, pager);
        }
        // Reached only through a break. For example, if the tabs are missing, id was
        // ResourceIds2.tabs, and getResourceName gives its "package:type/entry" form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
