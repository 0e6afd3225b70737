/*
 * Injection entry point for an ArticleFragment's tracker and trackingPrefix fields.
 */
package app.magazine;

public interface ArticleFragmentComponent {
    void inject(ArticleFragment fragment);
}
