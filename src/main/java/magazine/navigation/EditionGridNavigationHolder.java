/*
 * Keeps an injected Provider of EditionGridNavigation objects; its constructor only stores that
 * provider.
 */
package magazine.navigation;

import javax.inject.Inject;
import javax.inject.Provider;

public class EditionGridNavigationHolder {

    private Provider<EditionGridNavigation> gridProvider;

    @Inject
    EditionGridNavigationHolder(Provider<EditionGridNavigation> gridProvider) {
        this.gridProvider = gridProvider;
    }
}
