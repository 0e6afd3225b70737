/*
 * Collects a URL and a rotation flag, then checks for a title and URL and applies both to the
 * WebPageFragment it builds.
 */
package webpage;

import androidx.annotation.NonNull;

import javax.inject.Inject;
import javax.inject.Provider;

import actions.PageItemBuilder;

public class WebPageFragmentBuilder
        extends PageItemBuilder<WebPageFragmentBuilder, WebPageFragment> {
    private String url;
    /**
     * Defaults to false when setAutoRotate is never called.
     */
    private boolean autoRotate;
    
    @Inject WebPageFragmentBuilder(Provider<WebPageFragment> page) {
        super(page);
    }
    
    @NonNull
    @Override
    public WebPageFragment getValue() {
        // The title comes from the base builder. If either it or url is null,
        // IllegalArgumentException is thrown and no page is produced.
        if (getTitle() != null && url != null) {
            WebPageFragment f = super.getValue();
            // The fragment resolves a relative url against the files URL, so the builder passes it
            // unchanged.
            f.setUrl(url);
            f.setAutoRotate(autoRotate);
            return f;
        } else {
            throw new IllegalArgumentException("title and file path must be set");
        }
    }
    
    public WebPageFragmentBuilder setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
        return this;
    }
    
    public WebPageFragmentBuilder setUrl(String url) {
        this.url = url;
        return this;
    }
}
