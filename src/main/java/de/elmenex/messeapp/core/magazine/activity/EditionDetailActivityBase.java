/*
 * Defers injection of EditionDetailActivity until its context is available. The constructor
 * registers a listener that calls injectDependencies, and the injected flag turns every call after
 * the first into a no-op. The object is cast to its Hilt component holder and passed to
 * EditionDetailActivityComponent.
 */
package de.elmenex.messeapp.core.magazine.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import de.elmenex.messeapp.core.activities.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class EditionDetailActivityBase extends BaseActivity {
    private boolean injected = false;

    EditionDetailActivityBase() {
        registerContextListener();
    }

    private void registerContextListener() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                EditionDetailActivityBase.this.injectDependencies();
            }
        });
    }

    @Override
    protected void injectDependencies() {
        if (!this.injected) {
            // The flag is set before injecting, so a repeated callback does nothing.
            this.injected = true;
            ((EditionDetailActivityComponent)((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((EditionDetailActivity) UnsafeCasts.unsafeCast(this));
        }

    }
}
