/*
 * Wraps the app_notifications_fragment layout: a ConstraintLayout root with a FrameLayout named
 * gncsFragment and a toolbar. inflate ends in bind, which looks up gncsFragment first and then the
 * toolbar, and builds the holder only when both are found. Both public fields are therefore
 * non-null after construction.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class AppNotificationsFragmentBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final FrameLayout gncsFragment;

   @NonNull
   public final Toolbar toolbar;

   @NonNull
   public static AppNotificationsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
      // Inflates with no parent and without attaching, so placing the root is left to the caller.
      return inflate(inflater, null, false);
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static AppNotificationsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
         boolean attachToParent) {
      // With attachToParent true, parent must be non-null since addView is called on it; otherwise
      // the root is returned detached.
      View root = inflater.inflate(R.layout.app_notifications_fragment, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   private AppNotificationsFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout gncsFragment,
         @NonNull Toolbar toolbar) {
      this.rootView = rootView;
      this.gncsFragment = gncsFragment;
      this.toolbar = toolbar;
   }

   @NonNull
   public static AppNotificationsFragmentBinding bind(@NonNull View rootView) {
      // missingId is moved to R.id.toolbar only after gncsFragment is found, so a layout lacking
      // both reports gncsFragment.
      int missingId = R.id.gncsFragment;
      FrameLayout gncsFragment = (FrameLayout)ViewBindings.findChildViewById(rootView, R.id.gncsFragment);
      if (gncsFragment != null) {
         missingId = R.id.toolbar;
         Toolbar toolbar = (Toolbar)ViewBindings.findChildViewById(rootView, R.id.toolbar);
         if (toolbar != null) {
            return new AppNotificationsFragmentBinding((ConstraintLayout)rootView, gncsFragment, toolbar);
         }
      }

      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(missingId));
   }
}
