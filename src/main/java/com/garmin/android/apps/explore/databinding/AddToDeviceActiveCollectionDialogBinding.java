/*
 * Wraps the add_to_device_active_collection_dialog layout: a ConstraintLayout root with four
 * TextViews. One holds the dialog text, one the do-not-ask-again text, and two act as the negative
 * and positive buttons. inflate ends in bind, which looks up the four children in that order and
 * builds the holder only when all are found, so every field is non-null after construction. Click
 * handling and text are left to the holder's user.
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

public final class AddToDeviceActiveCollectionDialogBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final TextView dialogText;

   @NonNull
   public final TextView doNotAskAgainText;

   @NonNull
   public final TextView negativeButton;

   @NonNull
   public final TextView positiveButton;

   @NonNull
   public static AddToDeviceActiveCollectionDialogBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static AddToDeviceActiveCollectionDialogBinding inflate(@NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent is used only to build the root's layout params. With attachToParent true,
      // parent must be non-null since addView is called on it.
      View root = inflater.inflate(R.layout.add_to_device_active_collection_dialog, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   private AddToDeviceActiveCollectionDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dialogText,
         @NonNull TextView doNotAskAgainText, @NonNull TextView negativeButton, @NonNull TextView positiveButton) {
      this.rootView = rootView;
      this.dialogText = dialogText;
      this.doNotAskAgainText = doNotAskAgainText;
      this.negativeButton = negativeButton;
      this.positiveButton = positiveButton;
   }

   @NonNull
   public static AddToDeviceActiveCollectionDialogBinding bind(@NonNull View rootView) {
      // Each lookup first records its ID in missingId, so the thrown message names the first
      // absent view. For example, if dialogText and doNotAskAgainText are found but negativeButton
      // is missing, the message names negativeButton and positiveButton is never looked up.
      int missingId = R.id.dialogText;
      TextView dialogText = (TextView)ViewBindings.findChildViewById(rootView, R.id.dialogText);
      if (dialogText != null) {
         missingId = R.id.doNotAskAgainText;
         TextView doNotAskAgainText = (TextView)ViewBindings.findChildViewById(rootView, R.id.doNotAskAgainText);
         if (doNotAskAgainText != null) {
            missingId = R.id.negativeButton;
            TextView negativeButton = (TextView)ViewBindings.findChildViewById(rootView, R.id.negativeButton);
            if (negativeButton != null) {
               missingId = R.id.positiveButton;
               TextView positiveButton = (TextView)ViewBindings.findChildViewById(rootView, R.id.positiveButton);
               if (positiveButton != null) {
                  // The root must be a ConstraintLayout; any other type fails here with
                  // ClassCastException.
                  return new AddToDeviceActiveCollectionDialogBinding((ConstraintLayout)rootView, dialogText, doNotAskAgainText, negativeButton, positiveButton);
               }
            }
         }
      }

      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(missingId));
   }
}
