/*
 * Injectable PageItemActivity whose constructor passes CameraActivity_ to setActivityClass, so
 * every instance starts with that activity class set.
 */
package de;

import app.pages.PageItemActivity;

import de.elmenex.messeapp.core.selfiecam.CameraActivity_;

import javax.inject.Inject;

public class SelfieCamNavigation extends PageItemActivity {

	@Inject
	SelfieCamNavigation() {
		super();

		setActivityClass(CameraActivity_.class);
	}
}
