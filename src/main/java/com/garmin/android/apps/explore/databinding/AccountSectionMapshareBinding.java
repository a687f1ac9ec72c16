/*
 * Binds the account_section_mapshare layout to typed fields. inflate turns the layout into a view
 * tree, and bind resolves seven children by id: a ConstraintLayout container, an image button,
 * several text views, a plain border view and a toolbar. The object only hands out those
 * references and the root LinearLayout and holds no other state. A layout lacking any of the seven
 * ids makes bind throw before an instance exists, so every public field is non-null once
 * constructed.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class AccountSectionMapshareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout accountMapShare;

  @NonNull
  public final AppCompatImageButton mapShareButton;

  @NonNull
  public final TextView mapShareDescription;

  /**
   * Typed only as View, so the layout may use any widget class for the border element.
   */
  @NonNull
  public final View mapShareDescriptionBorder;

  @NonNull
  public final AppCompatTextView mapShareTitle;

  @NonNull
  public final TextView mapShareUrl;

  @NonNull
  public final Toolbar toolbar;

  private AccountSectionMapshareBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout accountMapShare, @NonNull AppCompatImageButton mapShareButton,
      @NonNull TextView mapShareDescription, @NonNull View mapShareDescriptionBorder,
      @NonNull AppCompatTextView mapShareTitle, @NonNull TextView mapShareUrl,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.accountMapShare = accountMapShare;
    this.mapShareButton = mapShareButton;
    this.mapShareDescription = mapShareDescription;
    this.mapShareDescriptionBorder = mapShareDescriptionBorder;
    this.mapShareTitle = mapShareTitle;
    this.mapShareUrl = mapShareUrl;
    this.toolbar = toolbar;
  }

  @NonNull
  public static AccountSectionMapshareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountSectionMapshareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to that
    // parent. The optional addView then places it, and that step requires parent to be non-null.
    View view = inflater.inflate(R.layout.account_section_mapshare, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static AccountSectionMapshareBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.account_map_share;
      // findChildViewById searches beneath the root, not the root itself, and its type is inferred
      // from this declaration. A match of another class fails with ClassCastException at this
      // assignment.
      ConstraintLayout accountMapShare = ViewBindings.findChildViewById(rootView, id);
      if (accountMapShare == null) {
        break missingId;
      }

      id = R.id.map_share_button;
      AppCompatImageButton mapShareButton = ViewBindings.findChildViewById(rootView, id);
      if (mapShareButton == null) {
        break missingId;
      }

      id = R.id.map_share_description;
      TextView mapShareDescription = ViewBindings.findChildViewById(rootView, id);
      if (mapShareDescription == null) {
        break missingId;
      }

      id = R.id.map_share_description_border;
      View mapShareDescriptionBorder = ViewBindings.findChildViewById(rootView, id);
      if (mapShareDescriptionBorder == null) {
        break missingId;
      }

      id = R.id.map_share_title;
      AppCompatTextView mapShareTitle = ViewBindings.findChildViewById(rootView, id);
      if (mapShareTitle == null) {
        break missingId;
      }

      id = R.id.map_share_url;
      TextView mapShareUrl = ViewBindings.findChildViewById(rootView, id);
      if (mapShareUrl == null) {
        break missingId;
      }

      // The toolbar is looked up last, so when several ids are missing the error names the
      // earliest in this sequence, for example map_share_title before toolbar.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new AccountSectionMapshareBinding((LinearLayout) rootView, accountMapShare,
          mapShareButton, mapShareDescription, mapShareDescriptionBorder, mapShareTitle, mapShareUrl,
          toolbar);
    }
    // getResourceName yields the package:type/entry form, so with map_share_url absent the message
    // ends in id/map_share_url and is thrown as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
