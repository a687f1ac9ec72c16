/*
 * Binds the routing error banner, a CardView holding an errorText TextView. bind finds errorText
 * by id and throws naming it if absent; the CardView is exposed twice, as the root returned by
 * getRoot and as routingErrorBannerCardView. inflate creates the view, optionally attaches it, and
 * defers to bind.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmin.android.apps.explore.R;

public final class RoutingErrorBannerLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView errorText;

  /**
   * Same object as rootView; it is taken from the cast root in bind rather than from a lookup, so
   * it can never be missing.
   */
  @NonNull
  public final CardView routingErrorBannerCardView;

  private RoutingErrorBannerLayoutBinding(@NonNull CardView rootView,
      @NonNull TextView errorText, @NonNull CardView routingErrorBannerCardView) {
    this.rootView = rootView;
    this.errorText = errorText;
    this.routingErrorBannerCardView = routingErrorBannerCardView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RoutingErrorBannerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoutingErrorBannerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; with attachToParent true a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.routing_error_banner_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoutingErrorBannerLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Only errorText is looked up, so R.id.errorText is the only id the failure path can report.
    missingId: {
      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a CardView; the cast on the next
      // line is of the same object.
      CardView routingErrorBannerCardView = (CardView) rootView;

      return new RoutingErrorBannerLayoutBinding((CardView) rootView, errorText,
          routingErrorBannerCardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
