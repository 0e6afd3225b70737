/*
 * Singleton helper that runs fragment transactions and back-stack queries against whichever
 * activity the shared ScreenHost currently reports. When the host has no activity, the getters
 * return null or 0 and popBackStack does nothing.
 */
package de.elmenex.messeapp.core.fragments;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import javax.inject.Inject;
import javax.inject.Singleton;

import actions.PageItem;
import app.config.ScreenHost;

@Singleton
public class FragmentNavigator {

    private ScreenHost contextProvider;

    @Inject
    public FragmentNavigator(ScreenHost contextProvider){
        this.contextProvider = contextProvider;
    }

    public String replaceFragment(Fragment fragment, FragmentManager fm, @IdRes int containerViewId, PageItem page) {
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // The tag comes from the page item and is returned, so the fragment can be found again by
        // it. The replace is not added to the back stack, and commit runs asynchronously.
        String tag = page.nextFragmentTag();
        fragmentTransaction.replace(containerViewId, fragment, tag).commit();
        return tag;
    }

    @Nullable
    public FragmentManager getSupportFragmentManager() {
        FragmentActivity activity = contextProvider.getActivity();
        return activity == null ? null: activity.getSupportFragmentManager();
    }

    public int getBackStackDepth() {
        FragmentActivity activity = contextProvider.getActivity();
        // Returns 0 when there is no activity, so isBackStackEmpty then reports true.
        return activity == null ? 0 : activity.getSupportFragmentManager().getBackStackEntryCount();
    }

    public boolean isBackStackEmpty() {
        return getBackStackDepth() == 0;
    }

    public void popBackStack(boolean immediate) {
        FragmentActivity activity = contextProvider.getActivity();
        if (activity == null) {
            return;
        }
        if (isBackStackEmpty()) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // immediate pops synchronously; otherwise the pop is queued on the fragment manager.
        if (immediate) {
            fragmentManager.popBackStackImmediate();
        } else {
            fragmentManager.popBackStack();
        }
    }
}
