/*
 * Binds the error_banner_card layout, a CardView root holding an action button and a message text.
 * bind returns a holder once both children are found and otherwise throws, naming the absent one;
 * the inflate overloads end in bind.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ErrorBannerCardBinding
    implements ViewBinding
{
  public final Button action;

  public final TextView message;

  /**
   * Private and exposed through getRoot, which returns the CardView type.
   */
  private final CardView rootView;

  private ErrorBannerCardBinding(
      final CardView rootView,
      final Button action,
      final TextView message
  ) {
    this.rootView = rootView;
    this.action = action;
    this.message = message;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  public static ErrorBannerCardBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ErrorBannerCardBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    // Attaching is left to addView below, so attachToParent true requires a non-null parent.
    final View root = inflater.inflate(R.layout.error_banner_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ErrorBannerCardBinding bind(final View rootView) {
    int id;
    // action is checked first, so if both children are missing, only action is named.
    missingId: {
      id = R.id.action;
      final Button action = (Button) ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.message;
      final TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // A root that is not a CardView throws ClassCastException here.
      return new ErrorBannerCardBinding((CardView) rootView, action, message);
    }
    // Reached only by a break, with id naming the missing child.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
