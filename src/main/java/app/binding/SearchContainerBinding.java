package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding class of the search overlay container: the suggestion, when and where parts. It has
 * no variables.
 */
public abstract class SearchContainerBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout suggestionsContainer;

  @NonNull
  public final LinearLayout whenContainer;

  @NonNull
  public final LinearLayout whereContainer;

  protected SearchContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout suggestionsContainer, LinearLayout whenContainer, LinearLayout whereContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.suggestionsContainer = suggestionsContainer;
    this.whenContainer = whenContainer;
    this.whereContainer = whereContainer;
  }
}
