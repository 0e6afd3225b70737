/*
 * Binds a viewer layout whose ConstraintLayout root holds a title, two Group helpers, an image, a
 * PDFView, a progress bar, a caption and a footer. inflate expands the layout resource and calls
 * bind. bind looks up the eight children by id in declaration order and builds the instance
 * through the private constructor. The first missing child ends binding with a
 * NullPointerException naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.barteksc.pdfviewer.PDFView;

import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

public final class PdfViewerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  /**
   * ConstraintLayout Group helpers; each one's visibility is applied to the views it references,
   * so showing or hiding a group affects those views together.
   */
  @NonNull
  public final Group groupPrimary;

  @NonNull
  public final Group groupSecondary;

  @NonNull
  public final ImageView imageView;

  /**
   * The layout must declare this PDFView class under this id, since the lookup result is assigned
   * to this type.
   */
  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextView footerText;

  private PdfViewerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull Group groupPrimary, @NonNull Group groupSecondary, @NonNull ImageView imageView,
      @NonNull PDFView pdfView, @NonNull ProgressBar progressBar, @NonNull TextView captionText,
      @NonNull TextView footerText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.groupPrimary = groupPrimary;
    this.groupSecondary = groupSecondary;
    this.imageView = imageView;
    this.pdfView = pdfView;
    this.progressBar = progressBar;
    this.captionText = captionText;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true requires a non-null parent; with false the parent is still passed so the
   * inflater can derive layout params.
   */
  @NonNull
  public static PdfViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsPrimary.image_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every lookup records its id and breaks on null, so a single throw site reports whichever of
   * the eight views was found missing first.
   */
  @NonNull
  public static PdfViewerBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing
    int id;
    missingId: {
      id = ResourceIds2.pdfTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds2.pdfGroupPrimary;
      Group groupPrimary = ViewBindings.findChildViewById(rootView, id);
      if (groupPrimary == null) {
        break missingId;
      }

      id = ResourceIds2.pdfGroupSecondary;
      Group groupSecondary = ViewBindings.findChildViewById(rootView, id);
      if (groupSecondary == null) {
        break missingId;
      }

      id = ResourceIds2.pdfImage;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds2.pdfView;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = ResourceIds2.pdfProgress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds2.pdfCaption;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = ResourceIds2.pdfFooter;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The root is cast only here, after all children are found; a root that is not a
      // ConstraintLayout fails with ClassCastException.
      return new PdfViewerBinding((ConstraintLayout) rootView, titleText, groupPrimary,
          groupSecondary, imageView, pdfView, progressBar, captionText, footerText);
    }
    // Converts the recorded id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
