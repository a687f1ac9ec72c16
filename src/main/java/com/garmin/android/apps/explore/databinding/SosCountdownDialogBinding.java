/*
 * Inflates or wraps the sos_countdown_dialog layout and exposes its ConstraintLayout root, a label
 * TextView, a cancel Button and a countdown TextView. inflate passes the new tree to bind, which
 * resolves the three children by ID. If any child is missing, bind throws, so a returned binding
 * has all three fields set. The fields are final and set once, so the binding stays tied to the
 * one view tree it was built from.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class SosCountdownDialogBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView sosBeginsInLabel;

  public final Button sosCancelButton;

  public final TextView sosCountdown;

  private SosCountdownDialogBinding(ConstraintLayout rootView,
      TextView sosBeginsInLabel, Button sosCancelButton,
      TextView sosCountdown) {
    this.rootView = rootView;
    this.sosBeginsInLabel = sosBeginsInLabel;
    this.sosCancelButton = sosCancelButton;
    this.sosCountdown = sosCountdown;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SosCountdownDialogBinding inflate(LayoutInflater inflater) {
    // Convenience overload with no parent, which also means nothing is attached.
    return inflate(inflater, null, false);
  }

  public static SosCountdownDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The third argument is always false; attaching is done by addView below so that bind receives
    // the inflated root itself. A null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.sos_countdown_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SosCountdownDialogBinding bind(View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    // The checks run label, cancel button, countdown; id is reassigned before each lookup so the
    // exception names exactly the first view not found.
    missingId: {
      id = R.id.sos_begins_in_label;
      TextView sosBeginsInLabel = ViewBindings.findChildViewById(rootView, R.id.sos_begins_in_label);
      if (sosBeginsInLabel == null) {
        break missingId;
      }

      id = R.id.sos_cancel_button;
      Button sosCancelButton = ViewBindings.findChildViewById(rootView, R.id.sos_cancel_button);
      if (sosCancelButton == null) {
        break missingId;
      }

      id = R.id.sos_countdown;
      TextView sosCountdown = ViewBindings.findChildViewById(rootView, R.id.sos_countdown);
      if (sosCountdown == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout; otherwise a ClassCastException
      // is thrown instead of the missing-view error.
      return new SosCountdownDialogBinding((ConstraintLayout) rootView, sosBeginsInLabel,
          sosCancelButton, sosCountdown);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name of id is turned into the message, so a missing sos_cancel_button is
    // reported by name, not by its integer value.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
