/*
 * Wraps the rts_custom_activity layout, whose root is a ConstraintLayout with no child views
 * bound. inflate delegates to bind, which only rejects null and casts, so getRoot is the sole
 * access point to the layout.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garmin.android.apps.explore.R;

public final class RtsCustomActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private RtsCustomActivityBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RtsCustomActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RtsCustomActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.rts_custom_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RtsCustomActivityBinding bind(@NonNull View rootView) {
    // The thrown message is just the parameter name; the @NonNull annotation does not prevent a
    // null argument at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root other than a ConstraintLayout fails here with ClassCastException.
    return new RtsCustomActivityBinding((ConstraintLayout) rootView);
  }
}
