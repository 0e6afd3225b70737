/*
 * Injection target that supplies an ArticleActivity with its dependencies.
 */
package de.elmenex.messeapp.core.magazine.activity;

public interface ArticleActivityComponent {
    void inject(ArticleActivity contentArticleActivity);
}
