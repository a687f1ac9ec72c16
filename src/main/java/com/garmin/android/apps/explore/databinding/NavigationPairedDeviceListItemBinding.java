/*
 * Binds the navigation_paired_device_list_item layout, which holds a connection status text, a
 * device image, a device name, a warning icon and a selection indicator under a ConstraintLayout
 * root. inflate creates the layout and always ends in bind, the same path used for a view inflated
 * elsewhere. bind checks the five IDs in order and throws a NullPointerException naming the first
 * that is missing, so every field of a returned binding refers to a found view.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NavigationPairedDeviceListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under the ID connected_status; the field name differs from the ID, so layout edits must
   * keep that ID.
   */
  @NonNull
  public final TextView connectedStatus;

  @NonNull
  public final AppCompatImageView deviceImage;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final AppCompatImageView notSyncedWarningIcon;

  @NonNull
  public final AppCompatImageView selectedIndicator;

  private NavigationPairedDeviceListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView connectedStatus, @NonNull AppCompatImageView deviceImage,
      @NonNull TextView deviceName, @NonNull AppCompatImageView notSyncedWarningIcon,
      @NonNull AppCompatImageView selectedIndicator) {
    this.rootView = rootView;
    this.connectedStatus = connectedStatus;
    this.deviceImage = deviceImage;
    this.deviceName = deviceName;
    this.notSyncedWarningIcon = notSyncedWarningIcon;
    this.selectedIndicator = selectedIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationPairedDeviceListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the item detached; a list container that needs correct layout params should use the
    // overload with a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationPairedDeviceListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but no attach gives the view the parent's layout params while
    // still returning the item root.
    View root = inflater.inflate(R.layout.navigation_paired_device_list_item, parent, false);
    if (attachToParent) {
      // Attaching is manual and happens only on request; a true flag with a null parent cannot
      // work here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationPairedDeviceListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Every lookup first records its ID in id, so a break leaves id naming the missing view. For
    // example, if deviceName is absent, the message reports R.id.deviceName, and
    // notSyncedWarningIcon and selectedIndicator are never searched.
    missingId: {
      id = R.id.connected_status;
      TextView connectedStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (connectedStatus == null) {
        break missingId;
      }

      id = R.id.deviceImage;
      AppCompatImageView deviceImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (deviceImage == null) {
        break missingId;
      }

      id = R.id.deviceName;
      TextView deviceName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.notSyncedWarningIcon;
      AppCompatImageView notSyncedWarningIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (notSyncedWarningIcon == null) {
        break missingId;
      }

      id = R.id.selectedIndicator;
      AppCompatImageView selectedIndicator = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (selectedIndicator == null) {
        break missingId;
      }

      // Reached only after all five views were found; the root cast requires a ConstraintLayout.
      return new NavigationPairedDeviceListItemBinding((ConstraintLayout) rootView, connectedStatus,
          deviceImage, deviceName, notSyncedWarningIcon, selectedIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
