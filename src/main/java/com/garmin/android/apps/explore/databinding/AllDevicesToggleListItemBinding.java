/*
 * Wraps the all_devices_toggle_list_item layout: a ConstraintLayout root holding one
 * MaterialButton with the ID allDevicesButton. Either inflate overload ends in bind, which
 * requires that button and fails without it, so allDevicesButton is non-null once a binding
 * exists.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class AllDevicesToggleListItemBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final MaterialButton allDevicesButton;

   @NonNull
   public static AllDevicesToggleListItemBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static AllDevicesToggleListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
         boolean attachToParent) {
      // attachToRoot is false. When attachToParent is true, parent must be non-null because
      // addView is then called on it.
      View root = inflater.inflate(R.layout.all_devices_toggle_list_item, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   private AllDevicesToggleListItemBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton allDevicesButton) {
      this.rootView = rootView;
      this.allDevicesButton = allDevicesButton;
   }

   @NonNull
   public static AllDevicesToggleListItemBinding bind(@NonNull View rootView) {
      // This is the only required child, so the exception names R.id.allDevicesButton directly,
      // with no missingId bookkeeping.
      MaterialButton allDevicesButton = (MaterialButton)ViewBindings.findChildViewById(rootView, R.id.allDevicesButton);
      if (allDevicesButton == null) {
         throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.allDevicesButton));
      } else {
         // The root must be a ConstraintLayout; another type fails this cast with
         // ClassCastException.
         return new AllDevicesToggleListItemBinding((ConstraintLayout)rootView, allDevicesButton);
      }
   }
}
