/*
 * Collects a detail page id, then produces a DetailPageFragmentItem that carries it, and fails
 * when the id is missing.
 */
package detailpage.builder;

import androidx.annotation.NonNull;

import actions.PageItemBuilder;

import javax.inject.Inject;
import javax.inject.Provider;

public class DetailPageItemBuilder extends PageItemBuilder<DetailPageItemBuilder, DetailPageFragmentItem> {
    private String detailPageId;

    @Inject
    DetailPageItemBuilder(Provider<DetailPageFragmentItem> provider) {
        super(provider);
    }

    /**
     * Returns this builder so calls can be chained; passing null leaves the id unset and makes
     * getValue throw.
     */
    public DetailPageItemBuilder setDetailPageId(String detailPageId) {
        this.detailPageId = detailPageId;
        return this;
    }

    @Override
    @NonNull
    public DetailPageFragmentItem getValue() {
        // Only null counts as unset; an empty string passes and is written as the id. The item
        // comes from the superclass value and gets the id in its page arguments before it is
        // returned.
        if (this.detailPageId != null) {
            DetailPageFragmentItem detailPageFragmentItem = super.getValue();
            detailPageFragmentItem.setDetailPageId(this.detailPageId);
            return detailPageFragmentItem;
        }
        throw new IllegalArgumentException("detail page id must be set");
    }
}
