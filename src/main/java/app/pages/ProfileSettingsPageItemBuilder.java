/*
 * Adds nothing to the base PageItemBuilder, so each built item keeps the login requirement, target
 * activity and title its constructor sets.
 */
package app.pages;

import javax.inject.Inject;
import javax.inject.Provider;

import actions.PageItemBuilder;

public class ProfileSettingsPageItemBuilder extends PageItemBuilder<ProfileSettingsPageItemBuilder, ProfileSettingsPageItem> {
    @Inject
    public ProfileSettingsPageItemBuilder(Provider<ProfileSettingsPageItem> pageItem) {
        super(pageItem);
    }
}
