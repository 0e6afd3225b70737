/*
 * Provider that makes a new ArticleListBuilder on each get() and hands every builder the same
 * ArticleListPage provider it was created with.
 */
package app.articles;

import javax.inject.Provider;

public final class ArticleListBuilderFactory implements Provider {
    private final Provider<ArticleListPage> provider;

    public ArticleListBuilderFactory(Provider<ArticleListPage> provider) {
        this.provider = provider;
    }

    public ArticleListBuilder get() {
        return newInstance(this.provider);
    }

    public static ArticleListBuilder newInstance(Provider<ArticleListPage> provider) {
        return new ArticleListBuilder(provider);
    }
}
