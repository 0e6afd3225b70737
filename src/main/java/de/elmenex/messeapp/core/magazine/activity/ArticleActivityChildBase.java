/*
 * Repeats the deferred-injection pattern one level lower, injecting the ArticleActivity_ type
 * through ArticleActivityInjector. This override replaces the parent's, so the listeners from both
 * constructors dispatch here, and only the first call gets past the flag.
 */
package de.elmenex.messeapp.core.magazine.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class ArticleActivityChildBase extends ArticleActivity {
    private boolean injected = false;

    ArticleActivityChildBase() {
        registerContextListener();
    }

    private void registerContextListener() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                ArticleActivityChildBase.this.injectDependencies();
            }
        });
    }

    @Override
    protected void injectDependencies() {
        if (!this.injected) {
            // The second listener call finds the flag already set.
            this.injected = true;
            ((ArticleActivityInjector)((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((ArticleActivity_) UnsafeCasts.unsafeCast(this));
        }

    }
}
