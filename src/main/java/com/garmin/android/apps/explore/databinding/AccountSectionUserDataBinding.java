/*
 * Binds the account_section_user_data layout, which nests another layout bound by
 * ListItemSwitchBinding. bind finds the included root by id, passes it to that class's bind, and
 * exposes the result next to the root LinearLayout, which serves both as getRoot and as
 * syncOptionSettings.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class AccountSectionUserDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListItemSwitchBinding listItemSwitch;

  @NonNull
  public final LinearLayout syncOptionSettings;

  private AccountSectionUserDataBinding(@NonNull LinearLayout rootView,
      @NonNull ListItemSwitchBinding listItemSwitch, @NonNull LinearLayout syncOptionSettings) {
    this.rootView = rootView;
    this.listItemSwitch = listItemSwitch;
    this.syncOptionSettings = syncOptionSettings;
  }

  @NonNull
  public static AccountSectionUserDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountSectionUserDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.account_section_user_data, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static AccountSectionUserDataBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.list_item_switch;
      // Kept as a plain View because only its id is checked here; its children are resolved by
      // ListItemSwitchBinding.bind in the next step.
      View listItemSwitch = ViewBindings.findChildViewById(rootView, id);
      if (listItemSwitch == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates from here, after this class's own id check
      // has passed.
      ListItemSwitchBinding binding_listItemSwitch = ListItemSwitchBinding.bind(listItemSwitch);

      // The root layout is also the sync options container.
      LinearLayout syncOptionSettings = (LinearLayout) rootView;

      // rootView is passed twice, so getRoot and syncOptionSettings always refer to the same
      // LinearLayout.
      return new AccountSectionUserDataBinding((LinearLayout) rootView, binding_listItemSwitch,
          syncOptionSettings);
    }
    // Only list_item_switch can lead here, since it is the sole id checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
