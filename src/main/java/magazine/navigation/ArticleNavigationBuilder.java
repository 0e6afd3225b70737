/*
 * Collects article ids in a Bundle and, when build() is called, hands it to the ArticleNavigation
 * that the injected provider returns.
 */
package magazine.navigation;

import android.os.Bundle;

import de.elmenex.messeapp.core.magazine.activity.ArticleActivity;

import javax.inject.Inject;
import javax.inject.Provider;

public class ArticleNavigationBuilder {

    private Provider<ArticleNavigation> articleProvider;
    private Bundle extras;

    @Inject
    ArticleNavigationBuilder(Provider<ArticleNavigation> articleProvider) {
        this.articleProvider = articleProvider;
        extras = new Bundle();
    }

    public ArticleNavigation build(){
        ArticleNavigation page = articleProvider.get();
        page.setExtras(extras);
        return page;
    }

    public ArticleNavigationBuilder withStringArrayExtra(String... strings) {
        // Stores the ids under ARTICLE_IDS_EXTRA; a later call replaces them, because a Bundle
        // keeps one value per key.
        extras.putStringArray(ArticleActivity.ARTICLE_IDS_EXTRA, strings);
        return this;
    }

    public ArticleNavigationBuilder withStringExtra(String string) {
        // Stores the id of the article to select under SELECTED_ARTICLE_ID_EXTRA.
        extras.putString(ArticleActivity.SELECTED_ARTICLE_ID_EXTRA, string);
        return this;
    }

}
