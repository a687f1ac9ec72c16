/*
 * Binds the fragment_network_status layout's three children, an error TextView, a ProgressBar and
 * a title TextView, to final fields on a ConstraintLayout root. inflate builds the tree and calls
 * bind, which checks each id in the order errorLabel, progressBar, statusTitle and throws on the
 * first one missing.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FragmentNetworkStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView errorLabel;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView statusTitle;

  private FragmentNetworkStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView errorLabel, @NonNull ProgressBar progressBar,
      @NonNull TextView statusTitle) {
    this.rootView = rootView;
    this.errorLabel = errorLabel;
    this.progressBar = progressBar;
    this.statusTitle = statusTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNetworkStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNetworkStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; any attaching happens through addView below, so the
    // returned root is always the layout's own root.
    View root = inflater.inflate(R.layout.fragment_network_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNetworkStatusBinding bind(@NonNull View rootView) {
    int id;
    missingId:
    {
      // If both errorLabel and statusTitle were absent, id would still be R.id.errorLabel at the
      // break, so only that name appears in the exception.
      id = R.id.errorLabel;
      TextView errorLabel = ViewBindings.findChildViewById(rootView, id);
      if (errorLabel == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.statusTitle;
      TextView statusTitle = ViewBindings.findChildViewById(rootView, id);
      if (statusTitle == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast requires the root itself to be a
      // ConstraintLayout.
      return new FragmentNetworkStatusBinding((ConstraintLayout) rootView, errorLabel, progressBar,
          statusTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
