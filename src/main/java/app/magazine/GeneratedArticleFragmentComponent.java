/*
 * Injection entry point that takes a GeneratedArticleFragment.
 */
package app.magazine;

public interface GeneratedArticleFragmentComponent {
    void inject(GeneratedArticleFragment fragment);
}
