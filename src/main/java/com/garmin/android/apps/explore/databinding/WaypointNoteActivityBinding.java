/*
 * Binds the waypoint note screen layout to typed references for its byte counter, counter card,
 * note editor and toolbar. inflate loads the layout and passes the root to bind, which looks up
 * those four children in order and throws a NullPointerException naming the first one it cannot
 * find. The coordinator field is the root layout itself, so it and getRoot() return the same
 * object.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WaypointNoteActivityBinding implements ViewBinding {
  @NotNull
  private final ConstraintLayout rootView;

  @NotNull
  public final TextView byteCounter;

  @NotNull
  public final CardView byteCounterCard;

  /**
   * Same object as rootView. bind never looks it up, so it cannot cause a missing-view error.
   */
  @NotNull
  public final ConstraintLayout coordinator;

  @NotNull
  public final EditText noteEditText;

  @NotNull
  public final Toolbar toolbar;

  private WaypointNoteActivityBinding(@NotNull ConstraintLayout rootView,
      @NotNull TextView byteCounter, @NotNull CardView byteCounterCard,
      @NotNull ConstraintLayout coordinator, @NotNull EditText noteEditText,
      @NotNull Toolbar toolbar) {
    this.rootView = rootView;
    this.byteCounter = byteCounter;
    this.byteCounterCard = byteCounterCard;
    this.coordinator = coordinator;
    this.noteEditText = noteEditText;
    this.toolbar = toolbar;
  }

  @Override
  @NotNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NotNull
  public static WaypointNoteActivityBinding inflate(@NotNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NotNull
  public static WaypointNoteActivityBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root the parent's layout params, while attaching
    // stays a separate step. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.waypoint_note_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NotNull
  public static WaypointNoteActivityBinding bind(@NotNull View rootView) {
    // On the first missing child view, id holds its resource id for the error.
    int id;
    // A break lands on the throw with id holding the last id tried; e.g. if byteCounter and
    // byteCounterCard are found but noteEditText is absent, the message ends in the noteEditText
    // resource name.
    missingId: {
      id = R.id.byteCounter;
      TextView byteCounter = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (byteCounter == null) {
        break missingId;
      }

      id = R.id.byteCounterCard;
      CardView byteCounterCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (byteCounterCard == null) {
        break missingId;
      }

      // The root layout itself serves as the coordinator.
      ConstraintLayout coordinator = (ConstraintLayout) rootView;

      id = R.id.noteEditText;
      EditText noteEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (noteEditText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as coordinator. A root that is not a
      // ConstraintLayout has already failed with ClassCastException at the earlier coordinator
      // cast, after the two byte counter lookups.
      return new WaypointNoteActivityBinding((ConstraintLayout) rootView, byteCounter,
          byteCounterCard, coordinator, noteEditText, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
