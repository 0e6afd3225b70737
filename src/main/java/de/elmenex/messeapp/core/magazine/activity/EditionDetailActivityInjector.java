/*
 * Injection target that supplies an EditionDetailActivity_ with its dependencies.
 */
package de.elmenex.messeapp.core.magazine.activity;

public interface EditionDetailActivityInjector {
    void inject(EditionDetailActivity_ editionDetailActivity_);
}
