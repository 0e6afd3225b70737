/*
 * Hands out two builders for NewsPageItem that share one injected provider. fromNewsItem copies
 * the realm id and the link from a NewsItem. fromNewsId takes only an id string. Both are inner
 * classes, so each builder holds a reference to this outer instance, and its input is written
 * straight into its private field by the factory method.
 */
package app.pages;

import androidx.annotation.NonNull;

import javax.inject.Inject;
import javax.inject.Provider;

import org.jetbrains.annotations.NotNull;

import actions.PageItemBuilder;
import app.news.NewsItem;

public class NewsPageItemBuilders {
    /**
     * Shared by every builder created here, and each getValue call on them asks it for a new
     * NewsPageItem.
     */
    private Provider<NewsPageItem> provider;

    @Inject
    NewsPageItemBuilders(Provider<NewsPageItem> provider) {
        this.provider = provider;
    }

    public NewsPageItemBuilders.NewsItemPageItemBuilder fromNewsItem(NewsItem newsItem) {
        // The outer class can assign the inner builder's private field directly, so no setter is
        // needed for the source item.
        NewsItemPageItemBuilder builder = new NewsItemPageItemBuilder(provider);
        builder.newsItem = newsItem;
        return builder;
    }

    public NewsPageItemBuilders.NewsIdPageItemBuilder fromNewsId(String newsItemId) {
        NewsIdPageItemBuilder builder = new NewsIdPageItemBuilder(provider);
        builder.newsItemId = newsItemId;
        return builder;
    }

    /**
     * The NewsItem is read only in getValue, so changes made to it before that call show up in the
     * built item.
     */
    public class NewsItemPageItemBuilder extends PageItemBuilder<NewsItemPageItemBuilder, NewsPageItem>{
        private NewsItem newsItem;
        private boolean showShareButton;

        NewsItemPageItemBuilder(@NotNull Provider<NewsPageItem> provider) {
            super(provider);
        }

        @Override
        @NonNull
        public NewsPageItem getValue() {
            NewsPageItem pageItem = super.getValue();
            // The builder does not check newsItem itself, so fromNewsItem(null) fails here with a
            // NullPointerException.
            pageItem.setNewsItemId(newsItem.getRealmId());
            pageItem.setUrl(newsItem.getLink());
            pageItem.setShowShareButton(showShareButton);
            return pageItem;
        }

        /**
         * Defaults to false, which hides the share button unless this is called with true.
         */
        public NewsItemPageItemBuilder setShowShareButton(boolean yes) {
            this.showShareButton = yes;
            return this;
        }
    }

    public class NewsIdPageItemBuilder extends PageItemBuilder<NewsIdPageItemBuilder, NewsPageItem> {
        private String newsItemId;
        private boolean showShareButton;

        NewsIdPageItemBuilder(@NotNull Provider<NewsPageItem> provider) {
            super(provider);
        }

        @Override
        @NonNull
        public NewsPageItem getValue() {
            NewsPageItem pageItem = super.getValue();
            pageItem.setUrl(newsItemId);
            pageItem.setShowShareButton(showShareButton);
            return pageItem;
        }
    }
}
