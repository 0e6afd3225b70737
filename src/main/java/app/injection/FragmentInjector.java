package app.injection;

/**
 * Fragment injector interface for field injection.
 */
public interface FragmentInjector {

    /**
     * Inject dependencies into the given fragment.
     */
    void inject(CalendarEntryDetailFragment fragment);
}
