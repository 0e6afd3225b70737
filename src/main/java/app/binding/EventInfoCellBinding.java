/*
 * Holds the views of an event info cell whose root is a ConstraintLayout: title, dates, time zone,
 * a note with its label, and a Group for the note. Either inflate overload creates the layout and
 * passes it to bind, and bind can also wrap a view that was inflated elsewhere. All fields are
 * final and set once in the private constructor, so a binding always refers to the same views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the event info cell layout: the views its users read.
 */
public final class EventInfoCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textTitle;
  @NonNull
  public final TextView textDates;
  @NonNull
  public final TextView textTimeZone;
  @NonNull
  public final TextView noteLabel;
  @NonNull
  public final TextView textNote;
  @NonNull
  public final Group groupNote;

  private EventInfoCellBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textTitle, @NonNull TextView textDates, @NonNull TextView textTimeZone, @NonNull TextView noteLabel, @NonNull TextView textNote, @NonNull Group groupNote) {
    this.rootView = rootView;
    this.textTitle = textTitle;
    this.textDates = textDates;
    this.textTimeZone = textTimeZone;
    this.noteLabel = noteLabel;
    this.textNote = textNote;
    this.groupNote = groupNote;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventInfoCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventInfoCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false and adding the root later keeps parent's layout params on the root while
    // leaving the attach decision to attachToParent; a null parent with attachToParent true fails
    // at addView.
    View root = inflater.inflate(ResourceIdsPrimary.eventInfoCell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventInfoCellBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, textTitle through groupNote, and stop at the first missing one;
    // the labelled block jumps straight to the error code, which turns the last id set into its
    // resource name.
    missingId: {
      id = ResourceIds2.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }
      id = ResourceIds2.textDates;
      TextView textDates = ViewBindings.findChildViewById(rootView, id);
      if (textDates == null) {
        break missingId;
      }
      id = ResourceIds2.textTimeZone;
      TextView textTimeZone = ViewBindings.findChildViewById(rootView, id);
      if (textTimeZone == null) {
        break missingId;
      }
      id = ResourceIds2.noteLabel;
      TextView noteLabel = ViewBindings.findChildViewById(rootView, id);
      if (noteLabel == null) {
        break missingId;
      }
      id = ResourceIds2.textNote;
      TextView textNote = ViewBindings.findChildViewById(rootView, id);
      if (textNote == null) {
        break missingId;
      }
      id = ResourceIds2.groupNote;
      // groupNote is a ConstraintLayout Group found by id like the others, so it must also sit
      // among the root's descendants.
      Group groupNote = ViewBindings.findChildViewById(rootView, id);
      if (groupNote == null) {
        break missingId;
      }
      // The cast assumes the layout root is a ConstraintLayout; another root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new EventInfoCellBinding((ConstraintLayout) rootView, textTitle, textDates, textTimeZone, noteLabel, textNote, groupNote);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
