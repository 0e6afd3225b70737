/*
 * Binds a detail cell whose root is a MaterialCardView wrapping an included content layout. Rather
 * than expose the content view directly, bind finds it by ID and passes it to
 * DetailCellContentBinding.bind. The cell binding therefore carries a nested binding that holds
 * the title, subtitle and badge container.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;
import com.google.android.material.card.MaterialCardView;

/**
 * Binding for the detail cell layout: the views its users read.
 */
public final class DetailCellBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The nested binding's root is the view found under the content ID.
   */
  @NonNull
  public final DetailCellContentBinding content;

  private DetailCellBinding(@NonNull MaterialCardView rootView, @NonNull DetailCellContentBinding content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsPrimary.detailCell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds2.content;
      // The view is fetched as a plain View. The nested bind then casts it to ConstraintLayout and
      // checks its own three children. A failure there throws from the nested bind and names one
      // of its IDs, not content.
      View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }
      DetailCellContentBinding content = DetailCellContentBinding.bind(contentView);
      return new DetailCellBinding((MaterialCardView) rootView, content);
    }
    // Only the content lookup can reach this line; missing children of the nested layout are
    // reported by the nested bind instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
