/*
 * Activity page item configured entirely in its constructor. It requires login, targets
 * ProfileSettingsActivity_ and takes its title from a string resource. The request code stays 0,
 * so launch uses a plain start.
 */
package app.pages;

import de.elmenex.messeapp.core.activities.ProfileSettingsActivity_;
import de.elmenex.messeapp.core.tools.AppUtils;
import app.res.ResourceIds;

import javax.inject.Inject;

public class ProfileSettingsPageItem extends PageItemActivity {
    @Inject
    public ProfileSettingsPageItem() {
        super();
        setRequiresLogin(true);
        setActivityClass(ProfileSettingsActivity_.class);
        setTitle(AppUtils.getResourceString(ResourceIds.profile_settings_title));
    }
}
