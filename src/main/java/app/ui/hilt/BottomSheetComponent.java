package app.ui.hilt;

/**
 * Injects the members of a {@link HiltBottomSheetDialogFragment}.
 */
public interface BottomSheetComponent {
  /**
   * Called at most once per fragment, from HiltBottomSheetDialogFragment.inject.
   */
  void injectBottomSheet(HiltBottomSheetDialogFragment fragment);
}
