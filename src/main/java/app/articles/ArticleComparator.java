package app.articles;

import article.Article;
import article.ArticleRepository;

import de.elmenex.messeapp.core.activities.BaseActivity;

import app.data.entity.EntityRecord;

import java.util.Comparator;

import app.res.AppGlobals;

/**
 * Puts articles whose record is in active-offset state before all others, then orders by id. With
 * no current activity it orders by id alone.
 */
public class ArticleComparator implements Comparator<Article> {
    private boolean sameFavoriteState(ArticleRepository articleRepository, Article article, Article article2) {
        EntityRecord entityRecord = articleRepository.getRecord(article);
        EntityRecord entityRecord2 = articleRepository.getRecord(article2);
        return (!entityRecord.isActiveOffset() && !entityRecord2.isActiveOffset()) || (entityRecord.isActiveOffset() && entityRecord2.isActiveOffset());
    }

    @Override
    public int compare(Article article, Article article2) {
        // The same instance returns 0 before any repository is built.
        if (article == article2) {
            return 0;
        }
        BaseActivity currentActivity = AppGlobals.getCache().getLogger().getActivity();
        if (currentActivity == null) {
            return article.getId().compareTo(article2.getId());
        }
        // A new repository is built from the current activity's realms on every comparison.
        ArticleRepository articleRepositoryBuild = ArticleRepository.builder().realm(currentActivity.getRealm()).secondaryRealm(currentActivity.getSecondaryRealm()).build();
        if (sameFavoriteState(articleRepositoryBuild, article, article2)) {
            return article.getId().compareTo(article2.getId());
        }
        if (articleRepositoryBuild.getRecord(article).isActiveOffset()) {
            return -1;
        }
        return 1;
    }
}
