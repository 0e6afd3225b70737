/*
 * Shows a set of articles as swipeable pages. onViewsReady reads the selected id and the id list
 * from the intent, loads and sorts those articles from realm, and puts the pager on the selected
 * one. The inner adapter turns each position into a fragment that points at the article's local
 * file. The articles list and currentIndex are written by loadArticles and read by the adapter and
 * the pager, so loading must come before the adapter is attached.
 */
package de.elmenex.messeapp.core.magazine.activity;

import android.os.BaseBundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.articles.ArticleComparator;
import app.magazine.GeneratedArticleFragment;
import app.res.ResourceIds2;

import article.Article;
import article.ArticleRepository;

import de.elmenex.messeapp.core.fragments.BasePageFragment;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "activity_article")
public class ArticleActivity
        extends ArticleActivityBase
        implements ViewPager.OnPageChangeListener {

    public static String SELECTED_ARTICLE_ID_EXTRA = "selectedArticleId";

    public static String ARTICLE_IDS_EXTRA = "articleIds";
    @ViewById(resName = "frame_container")
    FrameLayout frameContainer;

    @ViewById(resName = "pager")
    ViewPager pager;
    /**
     * Sorted articles that back the pager; they must be loaded before the adapter is queried.
     */
    private List<Article> articles;

    /**
     * Pager position of the selected article; keeps its previous value, 0 at first, when the
     * selected id is not among the loaded articles.
     */
    private int currentIndex;

    @NonNull
    private String buildArticleFileUrl(Article article) {
        String filesPath = article.getGroup().getFilesPath();
        try (ArticleRepository articleRepository = ArticleRepository.builder().realm(realm).secondaryRealm(secondaryRealm).build()) {
            return "file://" + filesPath + "/" + article.getDetailUrl() + "?read=true&fav=" + articleRepository.getRecord(article).isActiveOffset();
        }
    }


    @Override
    public void onFragmentChanged(BasePageFragment fragment) {

    }

    @Override
    public boolean isRootScreen() {
        return true;
    }

    private void loadArticles(String articleId, String[] articleIds) {
        RealmResults<Article> realmArticles = realm.where(Article.class).in("realmId", articleIds).findAll();
        // Copied into a mutable list because the sort below reorders it in place.
        articles = new ArrayList<>(realmArticles);

        Collections.sort(articles, new ArticleComparator());

        // Searched after sorting so the index matches pager positions, and the first match wins:
        // ids [b, a, c] sorted to [a, b, c] with c selected give 2.
        for (int i = 0; i < articles.size(); i++) {
            if (articles.get(i).getRealmId().equals(articleId)) {
                currentIndex = i;
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();

        BaseBundle extras = getIntent().getExtras();
        loadArticles(extras.getString(SELECTED_ARTICLE_ID_EXTRA), extras.getStringArray(ARTICLE_IDS_EXTRA));

        pager.setVisibility(View.VISIBLE);
        frameContainer.setVisibility(View.GONE);

        ArticlePagerAdapter adapter = new ArticlePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // Keeps one page alive on each side, so neighbours are built ahead of a swipe.
        pager.setOffscreenPageLimit(1);
        // Cleared first so a repeated onViewsReady does not register this activity twice.
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(this);
        pager.setCurrentItem(currentIndex);
    }

    @Override
    public int getContentViewId() {
        return ResourceIds2.frame_container;
    }

    private class ArticlePagerAdapter
            extends FragmentStatePagerAdapter {
        public ArticlePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return articles.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page whenever the adapter
            // reports a data change.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            Log.d("getItem", "" + position);
            Article article = articles.get(position);
            String articleUrl = buildArticleFileUrl(article);

            return GeneratedArticleFragment.builder().articleId(article.getId()).articleUrl(articleUrl).build();
        }
    }
}
