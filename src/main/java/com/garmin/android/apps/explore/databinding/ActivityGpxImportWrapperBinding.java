/*
 * Wraps the activity_gpx_import_wrapper layout: a ConstraintLayout root with a text view for a
 * failure message, a progress bar and a toolbar. inflate ends in bind, which looks up the three
 * children by ID in a fixed order and builds the holder only when all are present, so each public
 * field is non-null after construction. No visibility or text is set here; showing the progress or
 * the failure message is left to whoever holds the binding.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityGpxImportWrapperBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final TextView dynamicFeatureInstallFailedMessage;

   @NonNull
   public final ProgressBar dynamicFeatureInstallProgress;

   @NonNull
   public final Toolbar toolbar;

   @NonNull
   public static ActivityGpxImportWrapperBinding inflate(@NonNull LayoutInflater inflater) {
      // Inflates with no parent and without attaching, leaving the root's placement to the caller.
      return inflate(inflater, null, false);
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static ActivityGpxImportWrapperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
         boolean attachToParent) {
      // attachToRoot is always false here. If attachToParent is true, the root is added through
      // parent.addView, which requires a non-null parent.
      View root = inflater.inflate(R.layout.activity_gpx_import_wrapper, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   private ActivityGpxImportWrapperBinding(@NonNull ConstraintLayout rootView,
         @NonNull TextView dynamicFeatureInstallFailedMessage, @NonNull ProgressBar dynamicFeatureInstallProgress,
         @NonNull Toolbar toolbar) {
      this.rootView = rootView;
      this.dynamicFeatureInstallFailedMessage = dynamicFeatureInstallFailedMessage;
      this.dynamicFeatureInstallProgress = dynamicFeatureInstallProgress;
      this.toolbar = toolbar;
   }

   @NonNull
   public static ActivityGpxImportWrapperBinding bind(@NonNull View rootView) {
      // missingId is set before each lookup, so a failure reports the first absent ID. With the
      // message view present but the progress bar absent, the exception names
      // dynamic_feature_install_progress and the toolbar is not searched.
      int missingId = R.id.dynamic_feature_install_failed_message;
      TextView dynamicFeatureInstallFailedMessage = (TextView)ViewBindings.findChildViewById(rootView, R.id.dynamic_feature_install_failed_message);
      if (dynamicFeatureInstallFailedMessage != null) {
         missingId = R.id.dynamic_feature_install_progress;
         ProgressBar dynamicFeatureInstallProgress = (ProgressBar)ViewBindings.findChildViewById(rootView, R.id.dynamic_feature_install_progress);
         if (dynamicFeatureInstallProgress != null) {
            missingId = R.id.toolbar;
            Toolbar toolbar = (Toolbar)ViewBindings.findChildViewById(rootView, R.id.toolbar);
            if (toolbar != null) {
               return new ActivityGpxImportWrapperBinding((ConstraintLayout)rootView, dynamicFeatureInstallFailedMessage, dynamicFeatureInstallProgress, toolbar);
            }
         }
      }

      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(missingId));
   }
}
