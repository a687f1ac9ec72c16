/*
 * Wraps the activity_data_bubbles layout: a RelativeLayout root holding three included bubble
 * views, each exposed as its own BubbleDataFieldBinding rather than as a raw view. inflate ends in
 * bind, which finds the three children in the order bubble0, bubble1, bubble2 and hands each to
 * BubbleDataFieldBinding.bind before looking up the next.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityDataBubblesBinding implements ViewBinding {
   @NonNull
   private final RelativeLayout rootView;

   @NonNull
   public final BubbleDataFieldBinding bubble0;

   @NonNull
   public final BubbleDataFieldBinding bubble1;

   @NonNull
   public final BubbleDataFieldBinding bubble2;

   @NonNull
   public static ActivityDataBubblesBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @Override
   @NonNull
   public RelativeLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static ActivityDataBubblesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it. The
      // inflater still receives parent so the root gets layout params suited to it.
      View root = inflater.inflate(R.layout.activity_data_bubbles, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   private ActivityDataBubblesBinding(@NonNull RelativeLayout rootView, @NonNull BubbleDataFieldBinding bubble0,
         @NonNull BubbleDataFieldBinding bubble1, @NonNull BubbleDataFieldBinding bubble2) {
      this.rootView = rootView;
      this.bubble0 = bubble0;
      this.bubble1 = bubble1;
      this.bubble2 = bubble2;
   }

   @NonNull
   public static ActivityDataBubblesBinding bind(@NonNull View rootView) {
      // bubbleView is reused for all three lookups, and missingId moves ahead before each one. So
      // if bubble0 and bubble1 are found but bubble2 is not, the exception names bubble2 after the
      // first two nested bindings have already been built and discarded.
      int missingId = R.id.bubble0;
      View bubbleView = ViewBindings.findChildViewById(rootView, R.id.bubble0);
      if (bubbleView != null) {
         BubbleDataFieldBinding bubble0Binding = BubbleDataFieldBinding.bind(bubbleView);
         missingId = R.id.bubble1;
         bubbleView = ViewBindings.findChildViewById(rootView, R.id.bubble1);
         if (bubbleView != null) {
            BubbleDataFieldBinding bubble1Binding = BubbleDataFieldBinding.bind(bubbleView);
            missingId = R.id.bubble2;
            bubbleView = ViewBindings.findChildViewById(rootView, R.id.bubble2);
            if (bubbleView != null) {
               BubbleDataFieldBinding bubble2Binding = BubbleDataFieldBinding.bind(bubbleView);
               // The root must be a RelativeLayout; another type fails this cast with
               // ClassCastException.
               return new ActivityDataBubblesBinding((RelativeLayout)rootView, bubble0Binding, bubble1Binding, bubble2Binding);
            }
         }
      }

      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(missingId));
   }
}
