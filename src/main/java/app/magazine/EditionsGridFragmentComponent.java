/*
 * Injection entry point for an EditionsGridFragment's presenter, editionRepository and magazineId.
 */
package app.magazine;

public interface EditionsGridFragmentComponent {
    void inject(EditionsGridFragment fragment);
}
