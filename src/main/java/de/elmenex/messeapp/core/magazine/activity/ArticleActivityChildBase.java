package de.elmenex.messeapp.core.magazine.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.hilt.internal.f_2;

/**
 * Second injection level for ArticleActivity_. The parent's listener also fires, and each class
 * keeps its own flag, so each component injects once.
 */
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
            this.injected = true;
            ((ArticleActivityInjector)((j6.c) f_2.a(this)).generatedComponent()).inject((ArticleActivity_) f_2.a(this));
        }

    }
}
