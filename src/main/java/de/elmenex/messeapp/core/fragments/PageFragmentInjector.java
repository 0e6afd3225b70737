/*
 * Sets the ScreenHost field of a BasePageFragment directly, replacing the value it took from the
 * app cache.
 */
package de.elmenex.messeapp.core.fragments;

import app.config.ScreenHost;

public final class PageFragmentInjector {

    public static void injectContextProvider(BasePageFragment instance, ScreenHost contextProvider) {
        instance.contextProvider = contextProvider;
    }
}
