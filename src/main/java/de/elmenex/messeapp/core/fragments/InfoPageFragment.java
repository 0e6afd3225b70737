/*
 * onCreate reads the arguments: the page title and, when a "shareContextId" is given, the
 * ShareContext with that realmId from the activity's Realm. onCreateView builds the sponsor splash
 * helper, which onStart starts, onStop stops and releases, and onDestroyView destroys, so it must
 * exist before onStart. The two menu items open the hall list or the exhibitor list through
 * pageManager, and share sends the loaded ShareContext with tracking data from the PageItem to
 * ShareManager. The four injected fields can also be set through InfoPageFragmentFieldInjector.
 */
package de.elmenex.messeapp.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.contextstore.ShareContext;
import app.res.OnboardingConfig;
import de.elmenex.di.R;
import app.share.ShareManager;

import de.elmenex.messeapp.core.activities.BaseActivity;
import de.elmenex.messeapp.core.list.cellmanager.ExhibitorCellManager;
import de.elmenex.messeapp.core.list.cellmanager.NavigationCellBinder;
import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.tools.JavascriptBridge;

import javax.inject.Inject;

import actions.PageItem;

import sponsor.banner.SponsorBannerManager;
import banner.BannerHelper;
import banner.BannerPlace;
import app.config.ScreenHost;

/**
 * Info page dialog. It shows a sponsor splash for its page id, adds the hall-plan menu only on the
 * "solrarix" page, and tracks views with the share context given in its arguments.
 */
public class InfoPageFragment extends HiltDialogBase {

    /**
     * Injected fields stay null until injection runs; setupSponsorSplash, onCreateOptionsMenu and
     * share all read them.
     */
    @Inject
    protected SponsorBannerManager sponsorProvider;

    @Inject
    protected ScreenHost activityProvider;

    @Inject
    protected OnboardingConfig userSettings;

    @Inject
    protected ShareManager tracker;

    private String pageTitle;

    /**
     * Stays null when the arguments carry no "shareContextId" or no matching Realm record exists.
     */
    private ShareContext shareContext;
    private BannerHelper sponsorSplash;

    /**
     * The helper is always built, even when no splash place exists, because onStart, onStop and
     * onDestroyView call it unconditionally. Example: page id "solrarix" gives place
     * "infopage_solrarix_SponsorSplashscreen".
     */
    private void setupSponsorSplash(View view, String pageId) {
        BaseActivity baseActivity = activityProvider.getActivity();
        // A null place is allowed and only skips showPlace below; the helper is still built.
        BannerPlace splashScreenPlace = sponsorProvider.createSplashBannerPlace("infopage_" + pageId + "_SponsorSplashscreen");
        sponsorSplash = BannerHelper.builder()
                .with(baseActivity)
                .withSponsorManager(sponsorProvider)
                .build();
        if (splashScreenPlace != null) {
            sponsorSplash.showPlace(splashScreenPlace);
        }
    }

    @Override
    protected CharSequence getToolbarTitle() {
        return pageTitle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String shareContextId = getArguments().getString("shareContextId");
        if (shareContextId != null) {
            // findFirst returns null when no ShareContext has this realmId, leaving the share
            // button disabled.
            this.shareContext = activity.getRealm().where(ShareContext.class).equalTo("realmId", shareContextId).findFirst();
        }

        // Read by getToolbarTitle and passed to the tracker in share.
        pageTitle = getArguments().getString("pi_pageTitle");
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Set before the base menu code runs; it is true only when onCreate found a ShareContext.
        showShareButton = shareContext != null;
        super.onCreateOptionsMenu(menu, inflater);
        // Only the page with id "solrarix" gets the hall-plan menu items; other pages keep just
        // the base menu.
        if (!"solrarix".equals(getArguments().getString("PageItem.pageId"))) {
            return;
        }

        AppUtils.inflateMenuKeepVisible(menu, inflater, R.menu.solrarix_pualt);
        // The whereami item is made visible only when isShowAbout is true; otherwise it keeps the
        // visibility from the inflated menu.
        if (userSettings.isShowAbout()) {
            menu.findItem(R.id.menu_pualt_whereami).setVisible(true);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setupSponsorSplash(view, getArguments().getString("PageItem.pageId"));
        return view;
    }

    @Override
    public void onDestroyView() {
        sponsorSplash.destroy();
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the two solrarix items are handled; any other id returns false so other menu
        // handlers can still act on it.
        if (item.getItemId() == R.id.menu_pualt_solrarix) {
            pageManager.hallList()
                    .setListType(NavigationCellBinder.NavigationTarget.SOLRARIX)
                    .build()
                    .displayPage();
            return true;
        } else if (item.getItemId() == R.id.menu_pualt_whereami) {
            pageManager.exhibitorList()
                    .withCellMode(ExhibitorCellManager.CellMode.SOLRARIX_WHEREAMI)
                    .build()
                    .displayPage();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The helper was built in onCreateView, which runs before onStart.
        sponsorSplash.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        sponsorSplash.stop();
        // Released after stop on every onStop, so each onStart starts the helper again from the
        // released state.
        sponsorSplash.release();
    }

    @Override
    protected void setupWebView(View view) {
        super.setupWebView(view);
        // WebView exposes the JavascriptBridge object to the page's JavaScript under the global
        // name "android".
        webView.addJavascriptInterface(new JavascriptBridge(), "android");
    }

    @Override
    protected void share() {
        PageItem pageItem = getPageItem();
        // Without a PageItem both tracking values are passed on as null.
        String trackingTab = pageItem != null ? pageItem.getTrackingTab() : null;
        String trackingPageId = pageItem != null ? pageItem.getTrackingPageId() : null;
        // shareContext is dereferenced here, so this relies on a ShareContext having been loaded
        // in onCreate.
        tracker.share(shareContext.getId(), shareContext.label, trackingTab, trackingPageId, pageTitle,null, null);
    }

}
