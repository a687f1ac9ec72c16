/*
 * Wraps the activity_country_settings layout, whose root FrameLayout is the only view it exposes.
 * inflate ends in bind, and bind looks up no children.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;

public final class ActivityCountrySettingsBinding implements ViewBinding {
   @NonNull
   private final FrameLayout rootView;

   @NonNull
   public final FrameLayout content;

   @NonNull
   public static ActivityCountrySettingsBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @Override
   @NonNull
   public FrameLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static ActivityCountrySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.activity_country_settings, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   private ActivityCountrySettingsBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout content) {
      this.rootView = rootView;
      this.content = content;
   }

   @NonNull
   public static ActivityCountrySettingsBinding bind(@NonNull View rootView) {
      // Guards against a null root even though the parameter is marked non-null, failing with a
      // NullPointerException whose message is just rootView.
      if (rootView == null) {
         throw new NullPointerException("rootView");
      } else {
         // content is the root itself, not a child, so getRoot() and content refer to the same
         // FrameLayout. A root of another type fails the cast with ClassCastException.
         FrameLayout content = (FrameLayout) rootView;
         return new ActivityCountrySettingsBinding((FrameLayout)rootView, content);
      }
   }
}
