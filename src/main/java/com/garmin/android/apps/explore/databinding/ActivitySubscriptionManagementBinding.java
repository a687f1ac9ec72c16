/*
 * Wraps the activity_subscription_management layout: a ConstraintLayout root and one FrameLayout
 * child with the ID container. inflate ends in bind, which needs that one child and fails without
 * it.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivitySubscriptionManagementBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final FrameLayout container;

   @NonNull
   public static ActivitySubscriptionManagementBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static ActivitySubscriptionManagementBinding inflate(@NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false. When attachToParent is true, the root is added with parent.addView,
      // so parent must be non-null in that case.
      View root = inflater.inflate(R.layout.activity_subscription_management, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   private ActivitySubscriptionManagementBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout container) {
      this.rootView = rootView;
      this.container = container;
   }

   @NonNull
   public static ActivitySubscriptionManagementBinding bind(@NonNull View rootView) {
      // With only one required child, no missingId tracking is needed; the exception names
      // R.id.container directly.
      FrameLayout container = (FrameLayout)ViewBindings.findChildViewById(rootView, R.id.container);
      if (container == null) {
         throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.container));
      } else {
         // A root that is not a ConstraintLayout fails this cast with ClassCastException, even
         // though the child was found.
         return new ActivitySubscriptionManagementBinding((ConstraintLayout)rootView, container);
      }
   }
}
