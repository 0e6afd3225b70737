/*
 * Navigation page whose layout id comes from the "layoutResId" argument. Views returned by the tag
 * search all share one click listener that reads a page id from the view's tag and opens the
 * matching PageItem. One BannerHelper serves three sponsor places named after the
 * "PageItem.pageId" argument; onStart starts it, onStop stops and releases it, and onDestroyView
 * destroys it.
 */
package de.elmenex.messeapp.core.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.res.AppGlobals;
import de.elmenex.di.R;
import de.elmenex.module.android.bannerengine.gallery.SponsorGalleryView;
import de.elmenex.messeapp.core.activities.BaseActivity;
import de.elmenex.messeapp.core.tools.ViewUtils;

import sponsor.banner.SponsorBannerManager;
import banner.BannerHelper;
import banner.BannerPlace;
import actions.PageItem;

import java.util.List;

public class NaviFragment extends HiltNavigationFragment {

    private BannerHelper sponsorBanner;

    private String pageTitle;
    
	@Override
	protected CharSequence getToolbarTitle() {
		return pageTitle;
	}

    protected void initClickListeners(View root) {
        // click listeners for single page items
        List<View> pageItemHolders = ViewUtils.instance.findViewsByTag((ViewGroup) root, ".*");
        // The listener keeps no state, so one instance serves every view.
        View.OnClickListener listener = new PageItemClickListener();
        for (View view : pageItemHolders) {
            view.setOnClickListener(listener);
        }
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// have an options menu for the activity here
		setHasOptionsMenu(true);

        pageTitle = getArguments().getString("pi_pageTitle");
    }
	
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

		// getInt returns 0 when the key is absent, and inflating id 0 throws
		// Resources.NotFoundException.
		int layoutId = getArguments().getInt("layoutResId");
		View root = inflater.inflate(layoutId, container, false);

        initClickListeners(root);

        ImageView sponsorBannerView = root.findViewById(R.id.sponsor_banner_view);
        ImageView sponsorTabBarView = root.findViewById(R.id.sponsor_tabbar_view);
        SponsorGalleryView sponsorGalleryView = root.findViewById(R.id.sponsor_gallery_view);
        // Taken from the AppGlobals cache rather than from injected fields.
        BaseActivity baseActivity = AppGlobals.getCache().getScreenHost().getActivity();
        SponsorBannerManager sponsorManager = AppGlobals.getCache().getSponsorManager();
        // Place names embed the page id; for example page id "halls" gives
        // "navi_halls_SponsorBanner".
        sponsorBanner = BannerHelper.builder(sponsorBannerView)
                .with(new BannerPlace("navi_" + getArguments().getString("PageItem.pageId") + "_SponsorBanner", "SponsorBanner"))
                .with(baseActivity)
                .withSponsorManager(sponsorManager)
                .build();

        // The tab bar and gallery places are bound to the same helper, so the lifecycle calls
        // below cover all three places.
        sponsorBanner.bind(sponsorTabBarView, new BannerPlace("navi_" + getArguments().getString("PageItem.pageId") + "_SponsorTabBar", "SponsorTabBar"));
        sponsorBanner.bind(sponsorGalleryView, new BannerPlace("navi_" + getArguments().getString("PageItem.pageId") + "_SponsorGallery", "SponsorGallery", false));
        return root;
    }

    @Override
    public void onDestroyView() {
        sponsorBanner.destroy();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        sponsorBanner.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        sponsorBanner.stop();
        sponsorBanner.release();
    }

	private static class PageItemClickListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			// The page id is the part after the first "##"; for example tag "item##halls" gives
			// "halls". A tag without "##" makes index 1 throw ArrayIndexOutOfBoundsException.
			String pageIdString = ((String) view.getTag()).split("##")[1];
            PageItem pageItem = AppGlobals.getCache().getPageManager().findPageItem(pageIdString);
			if (pageItem != null) {
				pageItem.displayPage();
			} else {
				Log.w("NaviFragment", "no page item for '" + pageIdString + "' found.");
			}			
		}
	}
}
