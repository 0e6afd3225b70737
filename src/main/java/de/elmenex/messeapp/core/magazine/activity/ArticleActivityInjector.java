/*
 * Injection target that supplies an ArticleActivity_ with its dependencies.
 */
package de.elmenex.messeapp.core.magazine.activity;

public interface ArticleActivityInjector {
    void inject(ArticleActivity_ contentArticleActivity_);
}
