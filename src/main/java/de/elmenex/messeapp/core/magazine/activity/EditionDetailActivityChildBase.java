/*
 * Repeats the deferred-injection pattern below EditionDetailActivity, injecting the
 * EditionDetailActivity_ type through EditionDetailActivityInjector. This override replaces the
 * parent's, so the listeners from both constructors dispatch here, and only the first call gets
 * past the flag.
 */
package de.elmenex.messeapp.core.magazine.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class EditionDetailActivityChildBase extends EditionDetailActivity {
    private boolean injected = false;

    EditionDetailActivityChildBase() {
        registerContextListener();
    }

    private void registerContextListener() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                EditionDetailActivityChildBase.this.injectDependencies();
            }
        });
    }

    @Override
    protected void injectDependencies() {
        if (!this.injected) {
            // The second listener call finds the flag already set.
            this.injected = true;
            ((EditionDetailActivityInjector)((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((EditionDetailActivity_) UnsafeCasts.unsafeCast(this));
        }

    }
}
