/*
 * Fills one article row and opens the article page when a row is tapped. bindCell writes the name,
 * author, color bar, bold-or-normal text and favorite icon, and reads the last two from the
 * repository record for the article. setArticleIds must run before openArticle, because
 * openArticle sends the realm ids of the whole list, in list order, together with the tapped id.
 * Before that first call the array is null.
 */
package app.articles;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import actions.AppComponent;

import article.Article;
import article.ArticleRepository;

import de.elmenex.messeapp.core.tracking.AnalyticsTracker;

import app.data.entity.EntityRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

import text.StringUtils;

import io.reactivex.Observable;

public class ArticleCellBinder {
    /**
     * Realm ids of the current list in list order, sent with every opened article.
     */
    private String[] articleIds;
    private AppComponent navigator;
    private ArticleRepository articleFilter;

    public ArticleCellBinder(AppComponent appComponent, ArticleRepository articleRepository) {
        this.navigator = appComponent;
        this.articleFilter = articleRepository;
    }

    /**
     * Declared to throw Exception so it fits as the RxJava mapping function in setArticleIds.
     */
    private static String extractId(Article article) throws Exception {
        return article.getRealmId();
    }

    public void bindCell(View view, Article article) {
        TextView titleText = view.findViewById(ResourceIds2.title);
        TextView subtitleText = view.findViewById(ResourceIds2.subtitle);
        View favoriteIcon = view.findViewById(ResourceIds2.favoriteIcon);
        View colorBar = view.findViewById(ResourceIds2.colorBar);
        titleText.setText(article.getName());
        subtitleText.setText(article.getAuthor());
        // A value like "#3366CC" is parsed by Color.parseColor, which throws
        // IllegalArgumentException for text it cannot read. Both branches set a color, so the bar
        // never keeps one from an earlier bind.
        if (!StringUtils.isEmpty(article.getColorHex())) {
            colorBar.setBackgroundColor(Color.parseColor(article.getColorHex()));
        } else {
            colorBar.setBackgroundColor(Color.TRANSPARENT);
        }
        EntityRecord entityRecord = this.articleFilter.getRecord(article);
        // A record that is not enabled gets a bold title and subtitle; an enabled one is reset to
        // normal.
        if (entityRecord.isEnabled()) {
            titleText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            subtitleText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        } else {
            titleText.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
            subtitleText.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        }
        if (entityRecord.isActiveOffset()) {
            // A hidden favorite icon is GONE, so it takes up no space in the row.
            favoriteIcon.setVisibility(View.VISIBLE);
        } else {
            favoriteIcon.setVisibility(View.GONE);
        }
    }

    public int getLayoutId() {
        return ResourceIdsPrimary.articleListItem;
    }

    public void openArticle(View view, Article article) {
        String classification = AnalyticsTracker.ScreenType.ARTICLE.toString();
        StringBuilder sb = new StringBuilder();
        sb.append(article.getName());
        sb.append("_");
        sb.append(article.getRealmId());
        // The event label joins name and realm id with an underscore, e.g. name "Intro" and id
        // "a1" give "Intro_a1".
        AnalyticsTracker.getInstance().logActionEvent(classification, sb.toString(), AnalyticsTracker.ContentType.ARTICLE_OPEN.toString(), null);
        this.navigator.getArticleNavigator().withStringExtra(article.getRealmId()).withStringArrayExtra(this.articleIds).build().displayPage();
    }

    public void setArticleIds(List<Article> list) {
        // Maps each article to its realm id in list order and blocks until the list is built.
        // fromIterable has no scheduler here, so the work runs on the calling thread. An empty
        // list gives an empty array.
        this.articleIds = (String[]) new ArrayList<>((Collection) Observable.fromIterable(list).map(article -> extractId(article)).toList().blockingGet()).toArray(new String[list.size()]);
    }
}
