/*
 * Binds a one-view layout whose only required child is a stop control typed as TextView. inflate
 * creates the layout, and bind checks that child before building the holder.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NavigationCardStopButtonItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is typed as TextView here, while the header layout's view with the same id is a
   * Button. Each holder resolves the id against its own layout, so the two fields refer to
   * unrelated instances.
   */
  @NonNull
  public final TextView navigationStopButton;

  private NavigationCardStopButtonItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView navigationStopButton) {
    this.rootView = rootView;
    this.navigationStopButton = navigationStopButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationCardStopButtonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationCardStopButtonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never does the attaching. addView below handles it, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.navigation_card_stop_button_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationCardStopButtonItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.navigationStopButton;
      TextView navigationStopButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (navigationStopButton == null) {
        break missingId;
      }

      return new NavigationCardStopButtonItemBinding((ConstraintLayout) rootView,
          navigationStopButton);
    }
    // With a single lookup, id can only be R.id.navigationStopButton when this line is reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
