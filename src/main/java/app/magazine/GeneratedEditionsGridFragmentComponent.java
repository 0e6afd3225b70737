/*
 * Injection entry point that takes a GeneratedEditionsGridFragment.
 */
package app.magazine;

public interface GeneratedEditionsGridFragmentComponent {
    void inject(GeneratedEditionsGridFragment fragment);
}
