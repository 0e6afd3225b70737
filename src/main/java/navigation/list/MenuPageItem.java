/*
 * List page with an options menu. It inflates one menu resource and handles a single item, which
 * asks the injected FavoriteManager to export favorites as CSV. Page data and tracking come from
 * BasicPageItem.
 */
package navigation.list;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import app.res.ResourceIds2;
import app.res.ResourceIdsSecondary;

import app.sync.FavoriteManager;

import de.elmenex.messeapp.core.fragments.MenuCallbacks;

import javax.inject.Inject;

public class MenuPageItem extends BasicPageItem implements MenuCallbacks {
    private FavoriteManager presenter;

    @Inject
    protected MenuPageItem(FavoriteManager presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(ResourceIdsSecondary.resourceIdLowerE, menu);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        // Any other item id is reported as not handled; the handled id returns true after the
        // export call.
        if (menuItem.getItemId() != ResourceIds2.resIdm) {
            return false;
        }
        this.presenter.exportFavoritesCsv();
        return true;
    }
}
