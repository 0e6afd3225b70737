package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the search screen's bar (the view with the globalSearchBar id); it exposes only its
 * root.
 */
public final class SearchBarBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SearchBarBinding2(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBarBinding2 bind(@NonNull View rootView) {
    return new SearchBarBinding2((LinearLayout) rootView);
  }
}
