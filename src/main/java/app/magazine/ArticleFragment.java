/*
 * Shows one magazine article in a WebView loaded from the articleUrl argument, and lets the user
 * change the favorite flag, change the shared text size and share the article. onCreate opens
 * article and edition repositories on the activity's two realms and looks up the article by
 * articleId. The repositories stay open until onDestroy. Text size is kept in the
 * "magazine_articleFontSizePercent" preference and reaches every registered article page through
 * an EventBus event. Screen-view tracking waits until the page is both visible to the user and
 * resumed, using the visibleToUser and pendingResume flags.
 */
package app.magazine;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import de.elmenex.di.R;
import app.data.entity.EntityRecord;
import app.magazine.event.ArticleFontSizeChangedEvent;
import app.share.ShareManager;
import sync.ChangeStamp;

import article.Article;
import article.ArticleRepository;
import article.EditionStatusRepository;

import de.elmenex.messeapp.core.fragments.BasePageFragment;
import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import io.realm.Realm;

import java.util.Date;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(resName = "fragment_article")
public class ArticleFragment extends BasePageFragment {

    /**
     * Share helper, used only by the share menu action.
     */
    @Inject
    protected ShareManager tracker;
    @FragmentArg
    String articleId;
    @FragmentArg
    String articleUrl;
    @ViewById(resName = "webview")
    protected WebView webView;
    @ViewById(resName = "progress_bar")
    ProgressBar progressBar;

    /**
     * Put in front of the article's realm id in the share call.
     */
    @Inject
    public String trackingPrefix;

    private Article article;
    private ArticleRepository articleComponent;
    private EditionStatusRepository editionComponent;
    /**
     * Last value passed to setUserVisibleHint; onResume replays it when tracking was deferred.
     */
    private boolean visibleToUser;
    /**
     * Set when a visibility change arrives while the fragment is not resumed; onResume uses it
     * once and clears it.
     */
    private boolean pendingResume;

    /**
     * Visible logs a screen view, which also writes favorite state true. Hidden calls
     * onTrackingPaused, an empty public hook that subclasses may override.
     */
    private void updateTracking(boolean visibleToUser) {
        if(visibleToUser) {
            trackArticleView();
        } else {
            onTrackingPaused();
        }
    }

    @Override
    protected CharSequence getToolbarTitle() {
        return "";
    }

    /**
     * GeneratedArticleFragment.onViewChanged calls this after it assigns webView and progressBar,
     * so both are non-null here. Text zoom is set before loadUrl, from the stored percent or 100
     * when none is stored.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @AfterViews
    void initViews() {
        setupWebView();
        webView.getSettings().setTextZoom(
                AppUtils.getPreferences().getInt("magazine_articleFontSizePercent", 100));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(this.articleUrl);
        // Paired with the unregister in onDestroyView, so the subscription lasts one view lifetime
        // and a recreated view registers again.
        EventBus.getDefault().register(this);

        Log.d("onCreateView", articleId);
    }

    private void setupWebView() {
        webView.setClickable(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        // Setting a WebViewClient keeps link loads inside this WebView, and this client drives the
        // progress bar.
        webView.setWebViewClient(new PageLoadListener());
    }

    /**
     * Also receives the events this fragment posts itself from changeFontSize, so the current
     * page's zoom is updated through this path too.
     */
    @Subscribe
    public void onArticleFontSizeChangedEvent(ArticleFontSizeChangedEvent event) {
        webView.getSettings().setTextZoom(event.getFontSizePercent());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework would not call onCreateOptionsMenu or onPrepareOptionsMenu
        // for this fragment.
        setHasOptionsMenu(true);

        // Both repositories read the primary and secondary realm of the hosting activity. They are
        // closed in onDestroy, not onDestroyView, so they outlive any single view.
        articleComponent = ArticleRepository.builder()
                .realm(activity.getRealm())
                .secondaryRealm(activity.getSecondaryRealm())
                .build();
        editionComponent = EditionStatusRepository.builder()
                .realm(activity.getRealm())
                .secondaryRealm(activity.getSecondaryRealm())
                .build();
        // articleId is already set here because GeneratedArticleFragment loads the arguments
        // before it calls super.onCreate. The article found here is kept for the fragment's whole
        // life and used by every menu action and by tracking.
        article = articleComponent.getArticleById(articleId);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Both menu resources go into the same menu, so their items appear together.
        inflater.inflate(R.menu.menu_activity_article, menu);
        inflater.inflate(R.menu.menu_fragment_article, menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        articleComponent.close();
        editionComponent.close();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        Log.d("onDestroyView", articleId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();

        // Close writes favorite false to the article and edition records in a secondary-realm
        // transaction, then finishes the activity.
        if (itemId == R.id.closeAction) {
            updateFavoriteInTransaction(false);
            activity.finish();
            return  true;
        } else if (itemId == R.id.favAction) {

            // The record is fetched outside the transaction and stamped inside it. The same
            // record's active flag is then written into the URL.
            final EntityRecord entityRecord = articleComponent.getRecord(article);
            activity.getSecondaryRealm().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    recordFavoriteChange(entityRecord, realm);
                }
            });

            // update webview
            articleUrl = articleUrl.replaceAll("fav=(true|false)", "fav=" + entityRecord.isActiveOffset());
            // Reloads with the rewritten URL. For example, "...&fav=false" becomes "...&fav=true"
            // when the record reports active. A URL without a fav parameter is reloaded unchanged.
            // The new URL lives only in this field, not in the fragment arguments.
            webView.loadUrl(articleUrl);

            return true;
        } else if (itemId == R.id.fontEnlrgActionBar) {
            // Steps are 20 percent. changeFontSize has no bound of its own; the limits come from
            // updateFontMenu hiding the items when the menu is prepared.
            changeFontSize(20);
            return true;
        } else if (itemId == R.id.fontShrinkActionBar) {
            changeFontSize(-20);
            return true;
        } else if (itemId == R.id.share) {
            // Passes the prefixed realm id, the basic screen type, the article content type, and
            // the "article_"-prefixed name and id; the first and last arguments are null.
            tracker.share(
                    null, this.trackingPrefix + article.getRealmId(),
                    AnalyticsTracker.ScreenType.BASIC.toString(),
                    AnalyticsTracker.ContentType.ARTICLE.toString(),
                    "article_" + article.getName(),
                    "article_" + this.articleId,
                    null
            );
            return true;
        }

        // Unhandled items return false so that other handlers can process them.
        return false;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The title follows the record's active flag at prepare time; for example, active shows
        // action_fav_active.
        EntityRecord eRecord = articleComponent.getRecord(article);
        MenuItem item = menu.findItem(R.id.favAction);
        if (eRecord.isActiveOffset()) {
            item.setTitle(R.string.action_fav_active);
        } else {
            item.setTitle(R.string.action_fav_inactive);
        }

        updateFontMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays a visibility change that arrived before resume, so the latest hint is tracked
        // exactly once.
        if(pendingResume) {
            pendingResume = false;
            updateTracking(visibleToUser);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        // Example: hint true while paused sets pendingResume, and the later onResume tracks the
        // view. A hint while resumed tracks at once and drops any pending replay.
        if(isResumed()) {
            pendingResume = false;
            updateTracking(isVisibleToUser);
        } else {
            pendingResume = true;
        }
    }

    public void onTrackingPaused() {
    }

    /**
     * Calls setFavorite(true) on the article and edition records in a transaction, then logs an
     * article screen view with the article name and id.
     */
    public void trackArticleView() {
        updateFavoriteInTransaction(true);
        AnalyticsTracker.getInstance().logScreenView(
                AnalyticsTracker.ScreenType.BASIC.toString(),
                AnalyticsTracker.ContentType.ARTICLE.toString(),
                article.getName(),
                new TrackingParams(null, null, articleId, article.getName(), null)
        );
    }

    /**
     * Enlarge is offered below 200 percent; for example, at 180 one more step reaches 200 and the
     * item is hidden on the next prepare.
     */
    private boolean canEnlargeText() {
        final int percents = AppUtils.getPreferences().getInt("magazine_articleFontSizePercent", 100);
        return percents < 200;
    }

    /**
     * Shrink is offered above 100 percent, which is also the value used when nothing is stored.
     */
    private boolean canShrinkText() {
        final int percents = AppUtils.getPreferences().getInt("magazine_articleFontSizePercent", 100);
        return percents > 100;
    }


    /**
     * Stamps the record with the current epoch milliseconds and its own current active flag.
     */
    private static void recordFavoriteChange(final EntityRecord entityRecord, Realm realm) {
        entityRecord.applyState(new ChangeStamp(new Date().getTime(), entityRecord.isActiveOffset()));
    }

    /**
     * Looks up the article record and the record of the article's edition, and sets both to the
     * same favorite value inside the secondary-realm transaction that updateFavoriteInTransaction
     * opens.
     */
    private void applyFavoriteState(boolean fav, Realm realm) {
        EntityRecord articleEntity = this.articleComponent.getRecord(this.article);
        EntityRecord editionEntity = this.editionComponent.getEntityRecord(this.article.getEditionId());

        articleEntity.setFavorite(fav);
        editionEntity.setFavorite(fav);
    }

    private void updateFontMenu(Menu menu) {
        menu.findItem(R.id.fontEnlrgActionBar).setVisible(canEnlargeText());
        menu.findItem(R.id.fontShrinkActionBar).setVisible(canShrinkText());
    }

    /**
     * Reads the stored value, adds the step, stores it with apply, logs it and posts it. For
     * example, 120 plus 20 stores 140, and every subscribed page sets its text zoom to 140.
     */
    private void changeFontSize(int step) {
        final int percents = AppUtils.getPreferences().getInt("magazine_articleFontSizePercent", 100) + step;
        AppUtils.getPreferences().edit().putInt("magazine_articleFontSizePercent", percents).apply();
        AnalyticsTracker.getInstance().logActionEvent(
                AnalyticsTracker.ScreenType.ARTICLE.toString(),
                "newFontSize_" + percents,
                AnalyticsTracker.ContentType.BASIC.toString(),
                null
        );
        EventBus.getDefault().post(new ArticleFontSizeChangedEvent(percents));
    }

    /**
     * Realm's executeTransaction runs the block synchronously and commits before returning, so
     * callers such as the close action see the write done before they continue.
     */
    private void updateFavoriteInTransaction(final boolean favoriteState) {
        ArticleFragment self = this;
        activity.getSecondaryRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                self.applyFavoriteState(favoriteState, realm);
            }
        });
    }

    /**
     * Shows the progress bar while a page loads and hides it when loading ends, including reloads
     * after a favorite toggle.
     */
    private class PageLoadListener extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }
    }

}
