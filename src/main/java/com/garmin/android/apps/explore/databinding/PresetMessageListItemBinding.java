/*
 * Binds a preset message list item whose root is a MaterialCardView holding a ConstraintLayout
 * with message and recipients text views. inflate passes the root to bind, which checks the three
 * children in order and throws on the first one missing. Otherwise it builds a binding with every
 * field non-null.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class PresetMessageListItemBinding implements ViewBinding {
  private final MaterialCardView rootView;

  public final TextView message;

  /**
   * Inner container, a different object from the card root returned by getRoot.
   */
  public final ConstraintLayout presetListItem;

  public final TextView presetRecipients;

  private PresetMessageListItemBinding(MaterialCardView rootView,
      TextView message, ConstraintLayout presetListItem,
      TextView presetRecipients) {
    this.rootView = rootView;
    this.message = message;
    this.presetListItem = presetListItem;
    this.presetRecipients = presetRecipients;
  }

  /**
   * The narrowed return type lets callers use MaterialCardView methods on the root without a cast.
   */
  @Override
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's XML layout parameters are not resolved against a container.
   */
  public static PresetMessageListItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PresetMessageListItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the result the card itself rather than parent. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.preset_message_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PresetMessageListItemBinding bind(View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.message;
      TextView message = (TextView) ViewBindings.findChildViewById(rootView, R.id.message);
      if (message == null) {
        break missingId;
      }

      id = R.id.presetListItem;
      ConstraintLayout presetListItem = (ConstraintLayout) ViewBindings.findChildViewById(rootView,
          R.id.presetListItem);
      if (presetListItem == null) {
        break missingId;
      }

      id = R.id.presetRecipients;
      TextView presetRecipients = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.presetRecipients);
      if (presetRecipients == null) {
        break missingId;
      }

      // The cast requires the layout root to be a MaterialCardView, or a ClassCastException is
      // thrown.
      return new PresetMessageListItemBinding((MaterialCardView) rootView, message, presetListItem,
          presetRecipients);
    }
    // For example, if only presetRecipients is absent, id ends at R.id.presetRecipients and the
    // message names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
