/*
 * Binds one help list row layout: a ConstraintLayout root holding an icon and title, subtitle and
 * body text views. A row is created through inflate, or an already-inflated row view is wrapped
 * through bind. bind checks all four children in the order icon, subtitle, text, title before
 * building the instance, so each public field is non-null afterwards.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class HelpListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView helpItemIcon;

  @NonNull
  public final TextView helpItemSubtitle;

  @NonNull
  public final TextView helpItemText;

  @NonNull
  public final TextView helpItemTitle;

  /**
   * Uses no parent, so the row gets no layout parameters from a container and is returned
   * unattached.
   */
  @NonNull
  public static HelpListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent passed here only shapes the row's layout parameters. attachToParent true adds the
    // row to parent right away, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.help_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpListItemBinding bind(@NonNull View rootView) {
    int id;
    // The first failed lookup exits the block with id naming that child. For example, a row
    // lacking help_item_text reports that name even though the icon and subtitle were found.
    missingId: {
      id = R.id.help_item_icon;
      AppCompatImageView helpItemIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (helpItemIcon == null) {
        break missingId;
      }

      id = R.id.help_item_subtitle;
      TextView helpItemSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (helpItemSubtitle == null) {
        break missingId;
      }

      id = R.id.help_item_text;
      TextView helpItemText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (helpItemText == null) {
        break missingId;
      }

      id = R.id.help_item_title;
      TextView helpItemTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (helpItemTitle == null) {
        break missingId;
      }

      return new HelpListItemBinding((ConstraintLayout) rootView, helpItemIcon, helpItemSubtitle,
          helpItemText, helpItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private HelpListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView helpItemIcon, @NonNull TextView helpItemSubtitle,
      @NonNull TextView helpItemText, @NonNull TextView helpItemTitle) {
    this.rootView = rootView;
    this.helpItemIcon = helpItemIcon;
    this.helpItemSubtitle = helpItemSubtitle;
    this.helpItemText = helpItemText;
    this.helpItemTitle = helpItemTitle;
  }
}
