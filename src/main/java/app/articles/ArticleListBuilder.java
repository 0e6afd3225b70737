package app.articles;

import androidx.annotation.NonNull;

import article.Article;

import de.elmenex.messeapp.core.pageitem.list.ListPageItemBuilder;
import de.elmenex.messeapp.core.tools.AppUtils;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Hands edition ids and the favorites flag to the page after super.getValue(). favoritesOnly is not
 * set anywhere in this class, so it stays false.
 */
public class ArticleListBuilder extends ListPageItemBuilder<ArticleListBuilder, ArticleListPage, Article> {
    private String[] editionIds;
    private boolean favoritesOnly;

    @Inject
    ArticleListBuilder(Provider<ArticleListPage> provider) {
        super(provider);
    }

    @Override
    @NonNull
    public ArticleListPage getValue() {
        ArticleListPage articleListPage = super.getValue();
        articleListPage.setEditionIds(this.editionIds);
        articleListPage.setFavoritesOnly(this.favoritesOnly);
        return articleListPage;
    }

    public ArticleListBuilder withEditionIds(String... editionIds) {
        // Null entries are dropped before the ids are stored.
        this.editionIds = AppUtils.filterNonNullArray(String.class, editionIds);
        return this;
    }
}
