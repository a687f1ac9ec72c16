/*
 * Wraps the activity_china_maps_mode layout as a typed holder of its root ConstraintLayout and
 * four child views: two text views, a switch and a toolbar. Callers either inflate the layout
 * through one of the inflate overloads, which end in bind, or call bind directly on a view that is
 * already inflated. bind looks up each child by ID in a fixed order and builds the holder only if
 * all four are present, so every public field is non-null once construction succeeds.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityChinaMapsModeBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final TextView chinaMapsModeDescription;

   @NonNull
   public final SwitchCompat chinaMapsModeToggle;

   @NonNull
   public final TextView mixedMapTypesHeader;

   @NonNull
   public final Toolbar toolbar;

   @NonNull
   public static ActivityChinaMapsModeBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static ActivityChinaMapsModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent is passed so the inflater can build layout params for the root, but
      // attachToRoot is false, and attachment, if asked for, happens explicitly below. When
      // attachToParent is true, parent must be non-null because addView is called on it.
      View root = inflater.inflate(R.layout.activity_china_maps_mode, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   private ActivityChinaMapsModeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView chinaMapsModeDescription,
         @NonNull SwitchCompat chinaMapsModeToggle, @NonNull TextView mixedMapTypesHeader, @NonNull Toolbar toolbar) {
      this.rootView = rootView;
      this.chinaMapsModeDescription = chinaMapsModeDescription;
      this.chinaMapsModeToggle = chinaMapsModeToggle;
      this.mixedMapTypesHeader = mixedMapTypesHeader;
      this.toolbar = toolbar;
   }

   @NonNull
   public static ActivityChinaMapsModeBinding bind(@NonNull View rootView) {
      // missingId is advanced just before each lookup, so the exception below names the first
      // absent ID. For example, if the description and toggle are found but mixed_map_types_header
      // is not, the message names that header and the toolbar is never searched.
      int missingId = R.id.china_maps_mode_description;
      TextView chinaMapsModeDescription = (TextView)ViewBindings.findChildViewById(rootView, R.id.china_maps_mode_description);
      if (chinaMapsModeDescription != null) {
         missingId = R.id.china_maps_mode_toggle;
         SwitchCompat chinaMapsModeToggle = (SwitchCompat)ViewBindings.findChildViewById(rootView, R.id.china_maps_mode_toggle);
         if (chinaMapsModeToggle != null) {
            missingId = R.id.mixed_map_types_header;
            TextView mixedMapTypesHeader = (TextView)ViewBindings.findChildViewById(rootView, R.id.mixed_map_types_header);
            if (mixedMapTypesHeader != null) {
               missingId = R.id.toolbar;
               Toolbar toolbar = (Toolbar)ViewBindings.findChildViewById(rootView, R.id.toolbar);
               if (toolbar != null) {
                  // Casts the root to ConstraintLayout. A root of another type fails here with
                  // ClassCastException rather than with the missing-view exception.
                  return new ActivityChinaMapsModeBinding((ConstraintLayout)rootView, chinaMapsModeDescription, chinaMapsModeToggle, mixedMapTypesHeader, toolbar);
               }
            }
         }
      }

      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(missingId));
   }
}
