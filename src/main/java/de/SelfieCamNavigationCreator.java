/*
 * Injectable PageItemBuilder for SelfieCamNavigation that passes the SelfieCamNavigation provider
 * it receives straight to the superclass constructor.
 */
package de;

import javax.inject.Inject;
import javax.inject.Provider;

import actions.PageItemBuilder;

public class SelfieCamNavigationCreator extends PageItemBuilder<SelfieCamNavigationCreator, SelfieCamNavigation> {

	@Inject
	SelfieCamNavigationCreator(final Provider<SelfieCamNavigation> actionProvider) {
		super(actionProvider);
	}
}
