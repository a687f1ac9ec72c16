/*
 * Binds the help screen layout, a ConstraintLayout root with a RecyclerView list and a Toolbar.
 * Both inflate overloads funnel into bind, which requires help_list and help_toolbar to be present
 * and throws NullPointerException naming the first one that is absent.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class HelpActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView helpList;

  @NonNull
  public final Toolbar helpToolbar;

  @NonNull
  public static HelpActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets parent supply layout parameters, while the choice to attach
    // stays with the attachToParent flag below.
    View root = inflater.inflate(R.layout.help_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup. If help_list is present but help_toolbar is not, id holds
    // the help_toolbar id when the block is left.
    missingId: {
      id = R.id.help_list;
      RecyclerView helpList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (helpList == null) {
        break missingId;
      }

      id = R.id.help_toolbar;
      Toolbar helpToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (helpToolbar == null) {
        break missingId;
      }

      return new HelpActivityBinding((ConstraintLayout) rootView, helpList, helpToolbar);
    }
    // The message uses the resource name rather than the raw number, so in the case above it ends
    // with help_toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private HelpActivityBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView helpList,
      @NonNull Toolbar helpToolbar) {
    this.rootView = rootView;
    this.helpList = helpList;
    this.helpToolbar = helpToolbar;
  }
}
