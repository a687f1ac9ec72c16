/*
 * Wraps the online find result row, an icon with a title and a subtitle, in an object with typed
 * references to those views. Either inflate method builds the layout and hands its root to bind.
 * bind finds each child by ID, throws for the first one that is absent, and only then calls the
 * private constructor, so every instance holds non-null views.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class OnlineFindResultListItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView onlineFindResultIcon;

  public final TextView onlineFindResultSubtitle;

  public final TextView onlineFindResultTitle;

  /**
   * Private, so bind is the only way to get an instance, and only after all three lookups have
   * returned a view.
   */
  private OnlineFindResultListItemBinding(ConstraintLayout rootView,
      AppCompatImageView onlineFindResultIcon, TextView onlineFindResultSubtitle,
      TextView onlineFindResultTitle) {
    this.rootView = rootView;
    this.onlineFindResultIcon = onlineFindResultIcon;
    this.onlineFindResultSubtitle = onlineFindResultSubtitle;
    this.onlineFindResultTitle = onlineFindResultTitle;
  }

  /**
   * The return type is narrowed from View to ConstraintLayout, so callers can use layout methods
   * on the root without a cast.
   */
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout parameters from XML are not resolved against any container.
   */
  public static OnlineFindResultListItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static OnlineFindResultListItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root rather than parent,
    // which is what bind casts and searches.
    View root = inflater.inflate(R.layout.online_find_result_list_item, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static OnlineFindResultListItemBinding bind(View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.onlineFindResultIcon;
      AppCompatImageView onlineFindResultIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView,
          R.id.onlineFindResultIcon);
      if (onlineFindResultIcon == null) {
        break missingId;
      }

      id = R.id.onlineFindResultSubtitle;
      TextView onlineFindResultSubtitle = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.onlineFindResultSubtitle);
      if (onlineFindResultSubtitle == null) {
        break missingId;
      }

      id = R.id.onlineFindResultTitle;
      TextView onlineFindResultTitle = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.onlineFindResultTitle);
      if (onlineFindResultTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout, even when
      // all three children exist.
      return new OnlineFindResultListItemBinding((ConstraintLayout) rootView, onlineFindResultIcon,
          onlineFindResultSubtitle, onlineFindResultTitle);
    }
    // id still holds the ID of the lookup that returned null, and getResourceName turns it into
    // the package:id/name form shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
