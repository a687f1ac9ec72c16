/*
 * Wraps the address_contact_chip layout, whose root is one TextView. inflate ends in bind, which
 * performs no child lookups.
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

public final class AddressContactChipBinding implements ViewBinding {
   @NonNull
   private final TextView rootView;

   /**
    * Refers to the same TextView as rootView; bind assigns the root to both.
    */
   @NonNull
   public final TextView contactName;

   @NonNull
   public static AddressContactChipBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @Override
   @NonNull
   public TextView getRoot() {
      return this.rootView;
   }

   @NonNull
   public static AddressContactChipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
         boolean attachToParent) {
      // Attachment happens only through addView when attachToParent is true, and parent must then
      // be non-null.
      View root = inflater.inflate(R.layout.address_contact_chip, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   private AddressContactChipBinding(@NonNull TextView rootView, @NonNull TextView contactName) {
      this.rootView = rootView;
      this.contactName = contactName;
   }

   @NonNull
   public static AddressContactChipBinding bind(@NonNull View rootView) {
      // A null root is rejected explicitly with a NullPointerException whose message is rootView,
      // even though the parameter is annotated non-null.
      if (rootView == null) {
         throw new NullPointerException("rootView");
      } else {
         // The cast fails with ClassCastException if the root is not a TextView.
         TextView contactName = (TextView) rootView;
         return new AddressContactChipBinding((TextView)rootView, contactName);
      }
   }
}
