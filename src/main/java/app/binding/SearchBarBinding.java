/*
 * Binds a search bar layout whose root is a ConstraintLayout, exposing the search field, a cancel
 * text, a notes input and a text for the notes length. bind finds each child under the root in
 * order and throws a NullPointerException naming the first id that is absent; the root itself
 * doubles as container.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;

public final class SearchBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root, filled by a cast in bind.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final EditText searchText;

  @NonNull
  public final TextView wmSearchPageTxtCancel;

  @NonNull
  public final EditText inputNotes;

  @NonNull
  public final TextView textInputNotesLength;

  private SearchBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull EditText searchText,
      @NonNull TextView wmSearchPageTxtCancel,
    @NonNull EditText inputNotes,
    @NonNull TextView textInputNotesLength) {
    this.rootView = rootView;
    this.container = container;
    this.searchText = searchText;
    this.wmSearchPageTxtCancel = wmSearchPageTxtCancel;
    this.inputNotes = inputNotes;
    this.textInputNotesLength = textInputNotesLength;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBarBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // The two lookups inside this block record their id before searching, so a break leaves the id
    // that was not found.
    missingId: {
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = ResourceIds2.searchText;
      EditText searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = ResourceIds2.cancelText;
      TextView wmSearchPageTxtCancel = ViewBindings.findChildViewById(rootView, id);
      if (wmSearchPageTxtCancel == null) {
        break missingId;
      }

      // The notes input and its length text throw directly with their own id, outside the
      // id-tracking path used above.
      EditText inputNotes = ViewBindings.findChildViewById(rootView, ResourceIds2.inputNotes);
      if (inputNotes == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.inputNotes)));
      }
      TextView textInputNotesLength = ViewBindings.findChildViewById(rootView, ResourceIds2.textInputNotesLength);
      if (textInputNotesLength == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.textInputNotesLength)));
      }
      // Reached only after all four lookups have returned non-null; the root is cast again here,
      // so container and getRoot give the same view.
      return new SearchBarBinding((ConstraintLayout) rootView, container, searchText,
          wmSearchPageTxtCancel, inputNotes, textInputNotesLength);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
