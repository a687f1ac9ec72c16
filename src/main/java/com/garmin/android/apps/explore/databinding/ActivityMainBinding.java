/*
 * Wraps the activity_main layout, whose LinearLayout root holds a bottom navigation view, a
 * coordinator layout and a SyncStatusView. inflate ends in bind, which finds the three children by
 * ID in that order and throws on the first one that is absent. The root is exposed twice, through
 * getRoot() and through the container field, so both always name the same LinearLayout.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.garmin.android.apps.explore.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import ui.devices.syncstatus.SyncStatusView;

public final class ActivityMainBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final BottomNavigationView bottomNavigationView;

   /**
    * This is the same object as rootView; bind assigns the root here rather than looking up a
    * child.
    */
   @NonNull
   public final LinearLayout container;

   @NonNull
   public final CoordinatorLayout exploreNavContainerCoordinator;

   @NonNull
   public final SyncStatusView syncStatusView;

   @NonNull
   public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
         boolean attachToParent) {
      // The parent is given to the inflater only for layout params. Attachment is done with
      // addView when attachToParent is true, which needs a non-null parent.
      View root = inflater.inflate(R.layout.activity_main, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull BottomNavigationView bottomNavigationView,
         @NonNull LinearLayout container, @NonNull CoordinatorLayout exploreNavContainerCoordinator,
         @NonNull SyncStatusView syncStatusView) {
      this.rootView = rootView;
      this.bottomNavigationView = bottomNavigationView;
      this.container = container;
      this.exploreNavContainerCoordinator = exploreNavContainerCoordinator;
      this.syncStatusView = syncStatusView;
   }

   @NonNull
   public static ActivityMainBinding bind(@NonNull View rootView) {
      int missingId = R.id.bottom_navigation_view;
      BottomNavigationView bottomNavigationView = (BottomNavigationView)ViewBindings.findChildViewById(rootView, R.id.bottom_navigation_view);
      if (bottomNavigationView != null) {
         // The root is cast to LinearLayout only after the bottom navigation view is found, so a
         // missing bottom_navigation_view is reported before a wrong root type would be.
         LinearLayout container = (LinearLayout)rootView;
         missingId = R.id.exploreNavContainerCoordinator;
         CoordinatorLayout exploreNavContainerCoordinator = (CoordinatorLayout)ViewBindings.findChildViewById(rootView, R.id.exploreNavContainerCoordinator);
         if (exploreNavContainerCoordinator != null) {
            // syncStatusView is the last lookup. If it alone is absent, the message names
            // syncStatusView after the two earlier children were found.
            missingId = R.id.syncStatusView;
            SyncStatusView syncStatusView = (SyncStatusView)ViewBindings.findChildViewById(rootView, R.id.syncStatusView);
            if (syncStatusView != null) {
               return new ActivityMainBinding((LinearLayout)rootView, bottomNavigationView, container, exploreNavContainerCoordinator, syncStatusView);
            }
         }
      }

      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(missingId));
   }
}
