/*
 * Adds nothing to the base PageItemBuilder, so each built item keeps the activity, request code
 * and extras set by its constructor.
 */
package app.pages;

import javax.inject.Inject;
import javax.inject.Provider;

import actions.PageItemBuilder;

public class InterestsPageItemBuilder extends PageItemBuilder<InterestsPageItemBuilder, InterestsPageItem> {
    @Inject
    InterestsPageItemBuilder(Provider<InterestsPageItem> provider) {
        super(provider);
    }
}
