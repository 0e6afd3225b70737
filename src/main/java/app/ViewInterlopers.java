package app;

import de.elmenex.di.R;

/**
 * Layouts of the list and carousel sections (see adapters.ViewListSection, adapters.CarouselSection).
 */
public final class ViewInterlopers {

    public static int carouselSectionLayout = R.layout.section_carousel;

    public static int listSectionLayout = R.layout.section_list;

    public static int listDividerLayout = R.layout.divider_line;

    private ViewInterlopers() {
    }
}
