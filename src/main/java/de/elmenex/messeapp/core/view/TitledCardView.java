/*
 * Arranges a card with a title row, an optional link row and a content area. The content area is
 * split into a part that is always shown and a part the user can fold away. The constructor reads
 * the XML attributes, then initViews inflates the template into the card and applies them. When
 * the card attaches to a window, child views declared inside it in XML are moved into the two
 * parts by position and initialVisibleCount; addContentView adds to the always-shown part later.
 * setCollapsible, setCollapsed and onClick keep the toggle's icon and label in step with the
 * collapsible part, and contentContainer with its dividers is hidden whenever nothing is left to
 * show.
 */
package de.elmenex.messeapp.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.cardview.widget.CardView;

import de.elmenex.messeapp.core.tools.AppUtils;

import androidx.core.util.Consumer;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StyleableIds;
import app.res.ViewIds;

/**
 * Card view with a title, an optional link section and content that can be collapsed.
 */
public class TitledCardView extends CardView implements View.OnClickListener {

    /** Title of the card */
    private String title;
    /** Toggle text shown while the collapsible section is open */
    private String expandText;
    /** Toggle text shown while the collapsible section is collapsed */
    private String collapseText;
    /** Text of the link section */
    private String linkText;
    /** Drawable resource id of the link section's icon */
    private int iconRes;
    /** Whether the collapsible section can be toggled */
    private boolean collapsible;
    /** Show collapsible section collapsed */
    private boolean collapsed;
    /** How much views are visible on top (not collapsible) */
    private int initialVisibleCount;

    private ViewGroup linkContainer;
    private ViewGroup contentContainer;
    /**
     * Always-visible part of the content, filled by addContentView and by the first
     * initialVisibleCount XML children.
     */
    private ViewGroup expandableContainer;
    /**
     * Part that the toggle shows or hides; it receives the XML children after the first
     * initialVisibleCount.
     */
    private ViewGroup collapsibleContainer;
    private ViewGroup toggleContainer;
    private TextView titleView;
    private ImageView iconView;
    private TextView subtitleView;
    /**
     * LinearLayout whose dividers are turned off while the content area is hidden and drawn
     * between its children while it is shown.
     */
    private LinearLayout dividerLayout;

    /** Button to collapse and expand the collapsible section */
    private View toggleView;
    /**
     * Created together with toggleView on the first setCollapsible(true), and null until then.
     */
    private ImageView toggleIcon;
    private TextView toggleLabel;

    public TitledCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitledCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // All attributes are read before initViews, which applies the title, link and collapsible
        // state from these fields.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.TitledCardView, 0, 0);

        this.title = attributes.getString(StyleableIds.TitledCardView_titledcard_title);
        this.expandText = attributes.getString(StyleableIds.TitledCardView_titledcard_expandText);
        this.collapseText = attributes.getString(StyleableIds.TitledCardView_titledcard_collapseText);
        this.linkText = attributes.getString(StyleableIds.TitledCardView_titledcard_linktext);
        this.iconRes = attributes.getResourceId(StyleableIds.TitledCardView_titledcard_linkicon, 0);
        this.collapsible = attributes.getBoolean(StyleableIds.TitledCardView_titledcard_collapsible, false);
        this.collapsed = attributes.getBoolean(StyleableIds.TitledCardView_titledcard_collapseOnStart, false);
        this.initialVisibleCount = attributes.getInt(StyleableIds.TitledCardView_titledcard_initialVisibleCount, 0);
        attributes.recycle();

        initViews();
    }

    /**
     * A container counts only if it is VISIBLE and has at least one child, so an emptied or
     * collapsed section does not keep the content area open.
     */
    private boolean hasVisibleContent() {
        return (collapsibleContainer.getVisibility() == View.VISIBLE && collapsibleContainer.getChildCount() > 0) ||
                (expandableContainer.getVisibility() == View.VISIBLE && expandableContainer.getChildCount() > 0);
    }

    private void initViews() {
        // Inflating with the card as root attaches the template as child 0 and returns the card
        // itself, so the lookups below search the whole card.
        View content = inflate(getContext(), LayoutIds.view_s_card_titled_v_content, this);

        this.titleView = content.findViewById(ViewIds.text);
        this.iconView = content.findViewById(ViewIds.icon);
        this.subtitleView = content.findViewById(ViewIds.subtitle);
        this.linkContainer = content.findViewById(ViewIds.linkContainer);
        this.contentContainer = content.findViewById(ViewIds.contentContainer);
        this.expandableContainer = content.findViewById(ViewIds.top);
        this.collapsibleContainer = content.findViewById(ViewIds.collapsible);
        this.toggleContainer = content.findViewById(ViewIds.toggle);
        this.dividerLayout = content.findViewById(ViewIds.contentLayout);

        setTitle(title);
        setLinkInfo(linkText, iconRes, null);

        // The content area starts hidden and without dividers. Adding a content view, or moving
        // XML children in onAttachedToWindow, shows it.
        contentContainer.setVisibility(GONE);
        dividerLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);

        // Must run after the containers are found, since it sets their visibility and may inflate
        // the toggle.
        setCollapsible(collapsible);
    }

    /** Hide the contentContainer and its dividers if no content is visible */
    private void hideEmptyContent()
    {
        if (!hasVisibleContent())
        {
            contentContainer.setVisibility(GONE);
            dividerLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        }
    }

    /** Inflate resId and add the view to the top-most linear layout */
    public View addContentView(@LayoutRes int resId) {
        // Inflated with the container as parent for its layout params and then added explicitly;
        // the view is returned so the caller can fill it.
        View cv = LayoutInflater.from(getContext()).inflate(resId, expandableContainer, false);
        expandableContainer.addView(cv);
        contentContainer.setVisibility(VISIBLE);
        dividerLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        return cv;
    }

    /**
     * Empty link text hides the subtitle and icon 0 hides the icon; a null listener keeps whatever
     * listener the link container already has.
     */
    public void setLinkInfo(String linkText, int icon, OnClickListener clickListener) {
        this.linkText = linkText;
        this.iconRes = icon;

        if (AppUtils.isEmpty(linkText)) {
            subtitleView.setVisibility(GONE);
        } else {
            subtitleView.setVisibility(VISIBLE);
            subtitleView.setText(linkText);
        }

        if (iconRes == 0) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(iconRes);
        }

        if (clickListener != null) {
            setOnLinkClickListener(clickListener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // XML children come after the inflated template at index 0, so index 1 is taken each time
        // while each removal shifts the rest down. Example: initialVisibleCount 2 and five XML
        // children give two views in the top part and three in the collapsible part, which is
        // shown only if not collapsed. Later attaches find a single child and move nothing.
        int i = 0;
        while (getChildCount() > 1) {
            View iv = getChildAt(1);
            removeView(iv);
            if (i < initialVisibleCount) {
                expandableContainer.addView(iv);
                expandableContainer.setVisibility(VISIBLE);
                contentContainer.setVisibility(VISIBLE);
                dividerLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            } else {
                collapsibleContainer.addView(iv);
                if (!collapsed) {
                    collapsibleContainer.setVisibility(VISIBLE);
                    contentContainer.setVisibility(VISIBLE);
                    dividerLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                }
            }
            ++i;
        }
        super.onAttachedToWindow();
    }

    public void setCollapseToggleCallback(Consumer<Boolean> callback) {
        // no-op
    }

    /** Open or close the collapsible section */
    public void setCollapsed(boolean collapsed) {
        // Reapplies the state without animation and leaves contentContainer and the dividers as
        // they are.
        this.collapsed = collapsed;
        setCollapsible(collapsible);
    }

    /** Allow the collapsible container to be hidden and revealed */
    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
        // The toggle button is inflated and registered once; later calls only show it again and
        // refresh its icon and label.
        if (collapsible) {
            if (toggleView == null) {
                toggleView = LayoutInflater.from(getContext()).inflate(LayoutIds.view_s_card_element_v_titledcard_collapsiblebutton, toggleContainer, false);
                toggleIcon = toggleView.findViewById(ViewIds.collapsedStateIcon);
                toggleLabel = toggleView.findViewById(ViewIds.collapsedStateText);
                toggleContainer.addView(toggleView);
                toggleContainer.setOnClickListener(this);
            } else {
                toggleView.setVisibility(VISIBLE);
            }
            // Applies the state directly, without the animation that onClick uses.
            if (collapsed) {
                toggleIcon.setImageResource(DrawableIds.ic_collapsible_closed);
                toggleLabel.setText(collapseText);
                collapsibleContainer.setVisibility(GONE);
            } else {
                toggleIcon.setImageResource(DrawableIds.ic_collapsible_open);
                toggleLabel.setText(expandText);
                collapsibleContainer.setVisibility(VISIBLE);
            }
        } else {
            if (toggleView != null) {
                toggleView.setVisibility(GONE);
            }
            // Without a toggle, both parts are forced visible, so nothing stays hidden from an
            // earlier collapsed state.
            expandableContainer.setVisibility(VISIBLE);
            collapsibleContainer.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the toggle container is registered with this listener, and it was found by the id
        // ViewIds.toggle.
        if (v.getId() == ViewIds.toggle) {
            // Expanding shows the content area at once. Collapsing animates first and only
            // afterwards hides the content area if nothing else is visible, so the animation stays
            // on screen.
            if (collapsed) {
                AppUtils.expandView(collapsibleContainer);
                toggleIcon.setImageResource(DrawableIds.ic_collapsible_open);
                toggleLabel.setText(expandText);
                contentContainer.setVisibility(VISIBLE);
                dividerLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            } else {
                AppUtils.collapseViewThen(collapsibleContainer, () -> {
                    hideEmptyContent();
                });
                toggleIcon.setImageResource(DrawableIds.ic_collapsible_closed);
                toggleLabel.setText(collapseText);
            }
            // Flipped after the branch, so the branch reads the state from before the click.
            collapsed = !collapsed;
        }
    }

    /** Set a click listener on the content container */
    public void setOnContentClickListener(OnClickListener listener) {
        // While contentContainer is GONE it receives no clicks, so this listener fires only once
        // content is shown.
        contentContainer.setOnClickListener(listener);
    }

    /** Set a click listener on the link container */
    public void setOnLinkClickListener(OnClickListener listener) {
        linkContainer.setOnClickListener(listener);
    }

    public void setTitle(@StringRes int resId) {
        titleView.setText(resId);
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

}
