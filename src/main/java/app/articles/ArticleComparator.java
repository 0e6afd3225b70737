/*
 * Orders articles with favorites first and by id within each group. The favorite flag is read
 * through a repository that is built for each comparison from the current activity's realms. With
 * no current activity it orders by id alone.
 */
package app.articles;

import article.Article;
import article.ArticleRepository;

import de.elmenex.messeapp.core.activities.BaseActivity;

import app.data.entity.EntityRecord;

import java.util.Comparator;

import app.res.AppGlobals;

public class ArticleComparator implements Comparator<Article> {
    private boolean sameFavoriteState(ArticleRepository articleRepository, Article first, Article second) {
        EntityRecord firstRecord = articleRepository.getRecord(first);
        EntityRecord secondRecord = articleRepository.getRecord(second);
        // True when both flags are equal, whether both are set or both are clear.
        return (!firstRecord.isActiveOffset() && !secondRecord.isActiveOffset()) || (firstRecord.isActiveOffset() && secondRecord.isActiveOffset());
    }

    @Override
    public int compare(Article first, Article second) {
        if (first == second) {
            return 0;
        }
        BaseActivity currentActivity = AppGlobals.getCache().getLogger().getActivity();
        if (currentActivity == null) {
            return first.getId().compareTo(second.getId());
        }
        ArticleRepository articleRepository = ArticleRepository.builder().realm(currentActivity.getRealm()).secondaryRealm(currentActivity.getSecondaryRealm()).build();
        if (sameFavoriteState(articleRepository, first, second)) {
            return first.getId().compareTo(second.getId());
        }
        // The flags differ here, so the favorite one sorts first: first favorite and second not
        // gives -1.
        if (articleRepository.getRecord(first).isActiveOffset()) {
            return -1;
        }
        return 1;
    }
}
