/*
 * Binds a LinearLayout screen that combines a bottom sheet, three cards, three icons, four compose
 * hosts, a map scale, two image buttons, a nested scroll sheet, another compose view and a
 * permissions banner. Two included layouts are wrapped in their own bindings, InfoPanelBinding and
 * ProgressOverlayBinding. bind is the only factory. Its first sixteen lookups break out of a
 * labeled block to one shared throw, while the last six each throw in place with their own id. An
 * included layout is found as a plain View and then passed to the nested binding's bind.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.pengrad.mapscaleview.MapScaleView;

import de.elmenex.messeapp.core.view.SolraRixBottomSheet;

import app.res.ResourceIds2;
import android.widget.ImageButton;
import androidx.core.widget.NestedScrollView;

public final class SolraRixBinding implements ViewBinding {
    /**
     * Private, and exposed only through getRoot, typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final SolraRixBottomSheet solraRixSheet;

    @NonNull
    public final CardView firstCard;

    @NonNull
    public final CardView secondCard;

    @NonNull
    public final CardView thirdCard;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayout infoContainer;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView iconFirst;

    @NonNull
    public final ImageView iconSecond;

    @NonNull
    public final ImageView iconThird;

    @NonNull
    public final ComposeView composeFirst;

    @NonNull
    public final ComposeView composeSecond;

    @NonNull
    public final ComposeView composeThird;

    @NonNull
    public final ComposeView composeFourth;

    /**
     * A nested binding over the included info panel layout, not a view. It is built in bind from
     * the view found under ResourceIds2.infoPanel.
     */
    @NonNull
    public final InfoPanelBinding infoPanel;

    @NonNull
    public final MapScaleView mapScale;

    @NonNull
    public final ImageButton btnCurrentLocation;

    @NonNull
    public final ImageButton btnCompass;

    @NonNull
    public final NestedScrollView poiCategorySheet;

    /**
     * A nested binding over the included loading layout, created with ProgressOverlayBinding.bind
     * from the view found under ResourceIds2.loadingLayout.
     */
    @NonNull
    public final ProgressOverlayBinding loadingLayout;

    @NonNull
    public final ComposeView composeView;

    @NonNull
    public final LinearLayout permissionsBanner;

    /**
     * The constructor only stores references. Because it is private, instances come only from
     * bind, which guarantees that every argument is non-null.
     */
    private SolraRixBinding(@NonNull LinearLayout root, @NonNull SolraRixBottomSheet solraRixSheet,
            @NonNull CardView firstCard, @NonNull CardView secondCard,
            @NonNull CardView thirdCard, @NonNull TextView titleText,
            @NonNull LinearLayout infoContainer, @NonNull ConstraintLayout contentLayout,
            @NonNull ImageView iconFirst, @NonNull ImageView iconSecond,
            @NonNull ImageView iconThird, @NonNull ComposeView composeFirst,
            @NonNull ComposeView composeSecond, @NonNull ComposeView composeThird,
            @NonNull ComposeView composeFourth, @NonNull InfoPanelBinding infoPanel,
            @NonNull MapScaleView mapScale,
        @NonNull ImageButton btnCurrentLocation,
        @NonNull ImageButton btnCompass,
        @NonNull NestedScrollView poiCategorySheet,
        @NonNull ProgressOverlayBinding loadingLayout,
        @NonNull ComposeView composeView,
        @NonNull LinearLayout permissionsBanner) {
        this.root = root;
        this.solraRixSheet = solraRixSheet;
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.thirdCard = thirdCard;
        this.titleText = titleText;
        this.infoContainer = infoContainer;
        this.contentLayout = contentLayout;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.composeFirst = composeFirst;
        this.composeSecond = composeSecond;
        this.composeThird = composeThird;
        this.composeFourth = composeFourth;
        this.infoPanel = infoPanel;
        this.mapScale = mapScale;
        this.btnCurrentLocation = btnCurrentLocation;
        this.btnCompass = btnCompass;
        this.poiCategorySheet = poiCategorySheet;
        this.loadingLayout = loadingLayout;
        this.composeView = composeView;
        this.permissionsBanner = permissionsBanner;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static SolraRixBinding bind(@NonNull View rootView) {
        // id is updated only by the sixteen break-style lookups. The six lookups after mapScale
        // never assign it, so it keeps ResourceIds2.mapScale from then on.
        int id;
        // Any break jumps past the return to the shared throw at the end; falling off the block's
        // end without a return is not possible.
        missingId: {
            id = ResourceIds2.bottomSheet;
            SolraRixBottomSheet solraRixSheet = ViewBindings.findChildViewById(rootView, id);
            if (solraRixSheet == null) {
                break missingId;
            }

            id = ResourceIds2.firstCard;
            CardView firstCard = ViewBindings.findChildViewById(rootView, id);
            if (firstCard == null) {
                break missingId;
            }

            id = ResourceIds2.secondCard;
            CardView secondCard = ViewBindings.findChildViewById(rootView, id);
            if (secondCard == null) {
                break missingId;
            }

            id = ResourceIds2.thirdCard;
            CardView thirdCard = ViewBindings.findChildViewById(rootView, id);
            if (thirdCard == null) {
                break missingId;
            }

            id = ResourceIds2.infoText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds2.infoContainer;
            LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
            if (infoContainer == null) {
                break missingId;
            }

            id = ResourceIds2.contentLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ResourceIds2.firstIcon;
            ImageView iconFirst = ViewBindings.findChildViewById(rootView, id);
            if (iconFirst == null) {
                break missingId;
            }

            id = ResourceIds2.secondIcon;
            ImageView iconSecond = ViewBindings.findChildViewById(rootView, id);
            if (iconSecond == null) {
                break missingId;
            }

            id = ResourceIds2.thirdIcon;
            ImageView iconThird = ViewBindings.findChildViewById(rootView, id);
            if (iconThird == null) {
                break missingId;
            }

            id = ResourceIds2.firstCompose;
            ComposeView composeFirst = ViewBindings.findChildViewById(rootView, id);
            if (composeFirst == null) {
                break missingId;
            }

            id = ResourceIds2.secondCompose;
            ComposeView composeSecond = ViewBindings.findChildViewById(rootView, id);
            if (composeSecond == null) {
                break missingId;
            }

            id = ResourceIds2.thirdCompose;
            ComposeView composeThird = ViewBindings.findChildViewById(rootView, id);
            if (composeThird == null) {
                break missingId;
            }

            id = ResourceIds2.fourthCompose;
            ComposeView composeFourth = ViewBindings.findChildViewById(rootView, id);
            if (composeFourth == null) {
                break missingId;
            }

            id = ResourceIds2.infoPanel;
            // The include is fetched as a plain View because its child views belong to the nested
            // binding. A null here breaks like the other lookups, with id equal to
            // ResourceIds2.infoPanel.
            View infoPanel = ViewBindings.findChildViewById(rootView, id);
            if (infoPanel == null) {
                break missingId;
            }
            // The nested bind runs here, before mapScale is searched, so whatever
            // InfoPanelBinding.bind raises surfaces ahead of any later missing-view error.
            InfoPanelBinding binding_infoPanel = InfoPanelBinding.bind(infoPanel);

            id = ResourceIds2.mapScale;
            MapScaleView mapScale = ViewBindings.findChildViewById(rootView, id);
            if (mapScale == null) {
                break missingId;
            }

            // From here on, each lookup passes its id straight to findChildViewById and throws in
            // place. The message names this view's id even though id still holds
            // ResourceIds2.mapScale.
            ImageButton btnCurrentLocation = ViewBindings.findChildViewById(rootView, ResourceIds2.btnCurrentLocation);
            if (btnCurrentLocation == null) {
              throw new NullPointerException("Missing required view with ID: "
                  .concat(rootView.getResources().getResourceName(ResourceIds2.btnCurrentLocation)));
            }
            ImageButton btnCompass = ViewBindings.findChildViewById(rootView, ResourceIds2.btnCompass);
            if (btnCompass == null) {
              throw new NullPointerException("Missing required view with ID: "
                  .concat(rootView.getResources().getResourceName(ResourceIds2.btnCompass)));
            }
            NestedScrollView poiCategorySheet = ViewBindings.findChildViewById(rootView, ResourceIds2.poiCategorySheet);
            if (poiCategorySheet == null) {
              throw new NullPointerException("Missing required view with ID: "
                  .concat(rootView.getResources().getResourceName(ResourceIds2.poiCategorySheet)));
            }
            // Like the info panel, the loading layout is found as a plain View and wrapped on the
            // next line. A null throws before ProgressOverlayBinding.bind is called.
            View loadingLayoutView = ViewBindings.findChildViewById(rootView, ResourceIds2.loadingLayout);
            if (loadingLayoutView == null) {
              throw new NullPointerException("Missing required view with ID: "
                  .concat(rootView.getResources().getResourceName(ResourceIds2.loadingLayout)));
            }
            ProgressOverlayBinding loadingLayout = ProgressOverlayBinding.bind(loadingLayoutView);
            ComposeView composeView = ViewBindings.findChildViewById(rootView, ResourceIds2.composeView);
            if (composeView == null) {
              throw new NullPointerException("Missing required view with ID: "
                  .concat(rootView.getResources().getResourceName(ResourceIds2.composeView)));
            }
            LinearLayout permissionsBanner = ViewBindings.findChildViewById(rootView, ResourceIds2.permissionsBanner);
            if (permissionsBanner == null) {
              throw new NullPointerException("Missing required view with ID: "
                  .concat(rootView.getResources().getResourceName(ResourceIds2.permissionsBanner)));
            }
            // The LinearLayout cast comes last, so a root of another type passes all lookups and
            // fails here with ClassCastException. Several arguments share a type: three CardViews,
            // three ImageViews, five ComposeViews and two ImageButtons. Swapping any two of them
            // still compiles but fills the wrong fields, so this order must track the
            // constructor's.
            return new SolraRixBinding((LinearLayout) rootView, solraRixSheet, firstCard,
                    secondCard, thirdCard, titleText, infoContainer, contentLayout, iconFirst,
                    iconSecond, iconThird, composeFirst, composeSecond, composeThird, composeFourth,
                    binding_infoPanel, mapScale, btnCurrentLocation, btnCompass, poiCategorySheet, loadingLayout, composeView, permissionsBanner);
        }
        // Reached only through a break, never from the six in-place throws. For example, if the
        // second icon is missing, id equals ResourceIds2.secondIcon and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
