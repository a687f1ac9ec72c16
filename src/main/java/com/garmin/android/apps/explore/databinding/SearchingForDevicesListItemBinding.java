/*
 * Gives typed access to the searching-for-devices list item: an icon, a progress bar and a text
 * label. inflate builds the item and calls bind. bind finds the three children in a fixed order
 * and either returns a complete binding or throws for the first ID it cannot find.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmin.android.apps.explore.R;

/**
 * A class that wraps the R.layout.searching_for_devices_list_item layout file and
 * allows access to contained views without {@code findViewById()} calls.
 *
 */
public final class SearchingForDevicesListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView deviceIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView searchingForDevices;

  @NonNull
  public static SearchingForDevicesListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return SearchingForDevicesListItemBinding.inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchingForDevicesListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching means the call returns the item root, not parent. parent is used
    // for layout params only.
    View root = inflater.inflate(R.layout.searching_for_devices_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return SearchingForDevicesListItemBinding.bind(root);
  }

  private SearchingForDevicesListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView deviceIcon, @NonNull ProgressBar progressBar,
      @NonNull TextView searchingForDevices) {
    this.rootView = rootView;
    this.deviceIcon = deviceIcon;
    this.progressBar = progressBar;
    this.searchingForDevices = searchingForDevices;
  }

  /**
   * The passed view must be the item's root, a ConstraintLayout. Children are searched among its
   * descendants only.
   */
  @NonNull
  public static SearchingForDevicesListItemBinding bind(@NonNull View view) {
    int id;
    // id is set before each lookup so the break leaves the failing ID behind. If progressBar is
    // absent, for example, id equals R.id.progressBar when control reaches the throw.
    missingId: {
      id = R.id.deviceIcon;
      AppCompatImageView deviceIcon = ViewBindings.findChildViewById(view, R.id.deviceIcon);
      if (deviceIcon == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(view, R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.searchingForDevices;
      TextView searchingForDevices = ViewBindings.findChildViewById(view, R.id.searchingForDevices);
      if (searchingForDevices == null) {
        break missingId;
      }

      // Construction happens only after all three lookups succeed.
      return new SearchingForDevicesListItemBinding((ConstraintLayout) view, deviceIcon,
          progressBar, searchingForDevices);
    }
    // The failing ID is reported by resource name in a NullPointerException rather than returned
    // as null.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
