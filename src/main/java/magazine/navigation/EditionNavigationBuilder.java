/*
 * Collects an edition id and optional transition options, then applies both to the
 * EditionNavigation that the injected provider returns.
 */
package magazine.navigation;

import android.os.Bundle;

import androidx.core.app.ActivityOptionsCompat;

import javax.inject.Inject;
import javax.inject.Provider;

public class EditionNavigationBuilder {

    private Provider<EditionNavigation> editionProvider;
    private Bundle extras;
    /**
     * Stays null unless withOptions is called, and build() passes it on unchanged.
     */
    private ActivityOptionsCompat options;

    @Inject
    EditionNavigationBuilder(Provider<EditionNavigation> editionProvider){
        this.editionProvider = editionProvider;
        extras = new Bundle();
    }

    public EditionNavigation build(){
        EditionNavigation pageItem = editionProvider.get();
        pageItem.setExtras(extras);
        pageItem.setActivityOptions(options);
        return pageItem;
    }

    public EditionNavigationBuilder withEditionId(String editionId) {
        // This key must stay equal to the one that EditionNavigation.getTrackingInfo reads.
        extras.putString("editionId", editionId);
        return this;
    }

    public EditionNavigationBuilder withOptions(ActivityOptionsCompat options){
        this.options = options;
        return this;
    }
}
