/*
 * Defers dependency injection until the activity's context is available. The constructor registers
 * a listener that calls injectDependencies, and the injected flag turns every later call into a
 * no-op. The object is cast to its Hilt component holder and passed to ArticleActivityComponent.
 */
package de.elmenex.messeapp.core.magazine.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import de.elmenex.messeapp.core.activities.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class ArticleActivityBase extends BaseActivity {
    private boolean injected = false;

    ArticleActivityBase() {
        registerContextListener();
    }

    private void registerContextListener() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                ArticleActivityBase.this.injectDependencies();
            }
        });
    }

    @Override
    protected void injectDependencies() {
        if (!this.injected) {
            // The flag is set before injecting, so a repeated callback does nothing.
            this.injected = true;
            ((ArticleActivityComponent)((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((ArticleActivity) UnsafeCasts.unsafeCast(this));
        }

    }
}
