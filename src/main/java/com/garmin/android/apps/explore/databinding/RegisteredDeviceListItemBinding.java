/*
 * Binds a registered device list row: a ConstraintLayout with device name, description, companion
 * name, beta and guest labels, image, image placeholder, chevron and an icon LinearLayout. inflate
 * creates the view and hands it to bind, which looks up all nine children in a fixed order and
 * stops at the first one absent. On success every field refers to a found view; on failure a
 * NullPointerException names the missing id.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmin.android.apps.explore.R;

/**
 * Built only through bind, so each field refers to a view found under the same root.
 */
public final class RegisteredDeviceListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView betaDeviceLabel;

  @NonNull
  public final AppCompatImageView chevron;

  @NonNull
  public final TextView companionDeviceName;

  @NonNull
  public final TextView deviceDescription;

  @NonNull
  public final AppCompatImageView deviceImage;

  /**
   * Typed as plain View, so any view class carrying this id satisfies the lookup, unlike the typed
   * fields where a different class would fail the cast.
   */
  @NonNull
  public final View deviceImagePlaceholder;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView guestDeviceLabel;

  @NonNull
  public final LinearLayout registeredDeviceIconLayout;

  private RegisteredDeviceListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView betaDeviceLabel, @NonNull AppCompatImageView chevron,
      @NonNull TextView companionDeviceName, @NonNull TextView deviceDescription,
      @NonNull AppCompatImageView deviceImage, @NonNull View deviceImagePlaceholder,
      @NonNull TextView deviceName, @NonNull TextView guestDeviceLabel,
      @NonNull LinearLayout registeredDeviceIconLayout) {
    this.rootView = rootView;
    this.betaDeviceLabel = betaDeviceLabel;
    this.chevron = chevron;
    this.companionDeviceName = companionDeviceName;
    this.deviceDescription = deviceDescription;
    this.deviceImage = deviceImage;
    this.deviceImagePlaceholder = deviceImagePlaceholder;
    this.deviceName = deviceName;
    this.guestDeviceLabel = guestDeviceLabel;
    this.registeredDeviceIconLayout = registeredDeviceIconLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisteredDeviceListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisteredDeviceListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only for layout params; the explicit addView leaves
    // attaching to the caller, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.registered_device_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisteredDeviceListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup so the break path reports the right view; if chevron is
    // missing, id is R.id.chevron and the lookups for the seven views after it are never made.
    missingId: {
      // Some ids are snake_case and some camelCase; the R field names follow the layout ids
      // exactly, while the Java fields are camelCase either way.
      id = R.id.beta_device_label;
      TextView betaDeviceLabel = ViewBindings.findChildViewById(rootView, id);
      if (betaDeviceLabel == null) {
        break missingId;
      }

      id = R.id.chevron;
      AppCompatImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.companionDeviceName;
      TextView companionDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (companionDeviceName == null) {
        break missingId;
      }

      id = R.id.deviceDescription;
      TextView deviceDescription = ViewBindings.findChildViewById(rootView, id);
      if (deviceDescription == null) {
        break missingId;
      }

      id = R.id.deviceImage;
      AppCompatImageView deviceImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceImage == null) {
        break missingId;
      }

      id = R.id.deviceImagePlaceholder;
      View deviceImagePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (deviceImagePlaceholder == null) {
        break missingId;
      }

      id = R.id.deviceName;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.guest_device_label;
      TextView guestDeviceLabel = ViewBindings.findChildViewById(rootView, id);
      if (guestDeviceLabel == null) {
        break missingId;
      }

      id = R.id.registered_device_icon_layout;
      LinearLayout registeredDeviceIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (registeredDeviceIconLayout == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, otherwise ClassCastException
      // is thrown even after all nine lookups have passed.
      return new RegisteredDeviceListItemBinding((ConstraintLayout) rootView, betaDeviceLabel,
          chevron, companionDeviceName, deviceDescription, deviceImage, deviceImagePlaceholder,
          deviceName, guestDeviceLabel, registeredDeviceIconLayout);
    }
    // Reached only through a break; getResourceName turns the stored int id into a readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
