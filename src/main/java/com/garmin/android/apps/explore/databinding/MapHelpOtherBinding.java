/*
 * Binds the single hybridMapsButton of the map_help_other layout, whose content is inflated into a
 * required parent view that then serves as the binding's root.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import ui.map.help.MapTypeHelpButton;

public final class MapHelpOtherBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MapTypeHelpButton hybridMapsButton;

  private MapHelpOtherBinding(@NonNull View rootView,
      @NonNull MapTypeHelpButton hybridMapsButton) {
    this.rootView = rootView;
    this.hybridMapsButton = hybridMapsButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MapHelpOtherBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected at once with the message "parent", since the layout's views are
    // added into it and it is returned as the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.map_help_other, parent);
    // Binds parent rather than the value inflate returns, so hybridMapsButton is looked up among
    // the parent's descendants.
    return bind(parent);
  }

  @NonNull
  public static MapHelpOtherBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.hybridMapsButton;
      MapTypeHelpButton hybridMapsButton =
          (MapTypeHelpButton) ViewBindings.findChildViewById(rootView, id);
      if (hybridMapsButton == null) {
        break missingId;
      }

      return new MapHelpOtherBinding(rootView, hybridMapsButton);
    }
    // Reached only when hybridMapsButton is absent; the message then ends with that view's full
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
