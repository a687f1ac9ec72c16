/*
 * Wraps the app_permission_explanation_list_item layout: a ConstraintLayout root that also serves
 * as the button field, plus one TextView with the ID primary_text. inflate ends in bind, which
 * casts the root and then requires the text view.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class AppPermissionExplanationListItemBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   /**
    * This is the same object as rootView; bind assigns the cast root here rather than looking up a
    * child.
    */
   @NonNull
   public final ConstraintLayout button;

   @NonNull
   public final TextView primaryText;

   @NonNull
   public static AppPermissionExplanationListItemBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static AppPermissionExplanationListItemBinding inflate(@NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent, boolean attachToParent) {
      // When attachToParent is true, parent must be non-null since addView is called on it.
      View root = inflater.inflate(R.layout.app_permission_explanation_list_item, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   private AppPermissionExplanationListItemBinding(@NonNull ConstraintLayout rootView,
         @NonNull ConstraintLayout button, @NonNull TextView primaryText) {
      this.rootView = rootView;
      this.button = button;
      this.primaryText = primaryText;
   }

   @NonNull
   public static AppPermissionExplanationListItemBinding bind(@NonNull View rootView) {
      // The cast runs before the child lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException even when primary_text is absent.
      ConstraintLayout button = (ConstraintLayout) rootView;
      TextView primaryText = (TextView)ViewBindings.findChildViewById(rootView, R.id.primary_text);
      if (primaryText == null) {
         throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.primary_text));
      } else {
         return new AppPermissionExplanationListItemBinding((ConstraintLayout)rootView, button, primaryText);
      }
   }
}
