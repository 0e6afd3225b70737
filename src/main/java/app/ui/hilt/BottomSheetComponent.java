package app.ui.hilt;

/**
 * Injects the members of a {@link SubscribeInteractor}.
 */
public interface BottomSheetComponent {
  /**
   * Called at most once per fragment, from HiltBottomSheetDialogFragment.inject.
   */
  void injectBottomSheet(SubscribeInteractor interactor);
}
