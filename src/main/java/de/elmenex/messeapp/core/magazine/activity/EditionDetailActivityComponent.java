/*
 * Injection target that supplies an EditionDetailActivity with its dependencies.
 */
package de.elmenex.messeapp.core.magazine.activity;

public interface EditionDetailActivityComponent {
    void inject(EditionDetailActivity editionDetailActivity);
}
