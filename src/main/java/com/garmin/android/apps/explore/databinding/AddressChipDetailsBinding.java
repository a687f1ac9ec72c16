/*
 * Wraps the address_chip_details layout, whose root is a single TextView with no children to look
 * up. inflate ends in bind, which only checks and casts the root.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;

public final class AddressChipDetailsBinding implements ViewBinding {
   @NonNull
   private final TextView rootView;

   @NonNull
   public static AddressChipDetailsBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @Override
   @NonNull
   public TextView getRoot() {
      return this.rootView;
   }

   @NonNull
   public static AddressChipDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
         boolean attachToParent) {
      // When attachToParent is true, parent must be non-null, as addView is called on it.
      View root = inflater.inflate(R.layout.address_chip_details, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   private AddressChipDetailsBinding(@NonNull TextView rootView) {
      this.rootView = rootView;
   }

   @NonNull
   public static AddressChipDetailsBinding bind(@NonNull View rootView) {
      // Rejects a null root despite the non-null annotation, throwing NullPointerException with
      // the message rootView.
      if (rootView == null) {
         throw new NullPointerException("rootView");
      } else {
         // A root that is not a TextView fails this cast with ClassCastException.
         return new AddressChipDetailsBinding((TextView)rootView);
      }
   }
}
