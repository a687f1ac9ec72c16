/*
 * Wraps the thread_contact_other_item layout, holding a ConstraintLayout root with an addressLabel
 * text view and an importContactButton image button. inflate creates the tree and hands it to
 * bind. bind resolves both children by id and builds the binding only when both are present;
 * otherwise it throws with the missing id's resource name.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmin.android.apps.explore.R;

public final class ThreadContactOtherItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView addressLabel;

  @NonNull
  public final AppCompatImageButton importContactButton;

  private ThreadContactOtherItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView addressLabel,
      @NonNull AppCompatImageButton importContactButton) {
    this.rootView = rootView;
    this.addressLabel = addressLabel;
    this.importContactButton = importContactButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreadContactOtherItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThreadContactOtherItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, and parent, if given, only supplies layout params. attachToParent true
    // requires parent to be non-null for the addView call.
    View root = inflater.inflate(R.layout.thread_contact_other_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreadContactOtherItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by its resource name.
    int id;
    // A null addressLabel skips the importContactButton lookup, so the exception names
    // addressLabel first even if both are absent.
    missingId: {
      id = R.id.addressLabel;
      AppCompatTextView addressLabel = ViewBindings.findChildViewById(rootView, id);
      if (addressLabel == null) {
        break missingId;
      }

      id = R.id.importContactButton;
      AppCompatImageButton importContactButton = ViewBindings.findChildViewById(rootView, id);
      if (importContactButton == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ThreadContactOtherItemBinding((ConstraintLayout) rootView, addressLabel,
          importContactButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
