/*
 * Provider that creates a new CalendarEntryListBuilder on each get(), handing it the stored
 * CalendarEntryList provider. newInstance does the same for callers that hold a provider directly.
 */
package calendar;

import javax.inject.Provider;

public final class CalendarEntryListBuilderFactory implements Provider<CalendarEntryListBuilder> {
  private final Provider<CalendarEntryList> blockProvider;

  public CalendarEntryListBuilderFactory(Provider<CalendarEntryList> blockProvider) {
    this.blockProvider = blockProvider;
  }

  @Override
  public CalendarEntryListBuilder get() {
    return newInstance(blockProvider);
  }

  public static CalendarEntryListBuilder newInstance(Provider<CalendarEntryList> block) {
    return new CalendarEntryListBuilder(block);
  }
}
