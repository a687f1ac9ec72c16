/*
 * Gives typed access to the bottom button, settings list and toolbar in the
 * account_section_app_info layout. The inflate overloads build the layout and pass its root to
 * bind. bind looks up the three children in a fixed order and returns one instance only when all
 * exist. Otherwise it throws an exception naming the first missing id.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class AccountSectionAppInfoBinding implements ViewBinding {
  /**
   * Outer ConstraintLayout, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonBottom;

  @NonNull
  public final RecyclerView settingsList;

  @NonNull
  public final Toolbar toolbar;

  private AccountSectionAppInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonBottom, @NonNull RecyclerView settingsList,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonBottom = buttonBottom;
    this.settingsList = settingsList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountSectionAppInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountSectionAppInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params. Attaching is a separate step, so a true attachToParent
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.account_section_app_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountSectionAppInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Order is button_bottom, settings_list, toolbar. For example, a layout missing both the list
    // and the toolbar reports settings_list.
    missingId: {
      id = R.id.button_bottom;
      Button buttonBottom = ViewBindings.findChildViewById(rootView, id);
      if (buttonBottom == null) {
        break missingId;
      }

      id = R.id.settings_list;
      RecyclerView settingsList = ViewBindings.findChildViewById(rootView, id);
      if (settingsList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new AccountSectionAppInfoBinding((ConstraintLayout) rootView, buttonBottom, settingsList, toolbar);
    }
    // id holds the value set just before the failed lookup, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
