/*
 * Static setters that write EditionsGridFragment's three injected fields directly. They must run
 * before the views are set up, because setUpViews passes presenter and magazineId into the
 * DocumentRowBinder, and onResume calls editionRepository.
 */
package app.magazine;

import app.editions.EditionRepository;

import actions.AppComponent;

public final class EditionsGridFragmentFieldInjector {
    public static void setMagazineId(EditionsGridFragment fragment, String magazineId) {
        fragment.magazineId = magazineId;
    }

    public static void setEditionRepository(EditionsGridFragment fragment, EditionRepository editionRepository) {
        fragment.editionRepository = editionRepository;
    }

    public static void setPresenter(EditionsGridFragment fragment, AppComponent presenter) {
        fragment.presenter = presenter;
    }
}
