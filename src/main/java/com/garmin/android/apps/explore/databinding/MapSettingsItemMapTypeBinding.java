/*
 * Binds the map type section, a LinearLayout root holding a toggle group plus three included
 * layouts: a list header, a setting button row and a setting toggle row. bind finds each child by
 * id and hands each included view to that layout's own binding class, so the result nests three
 * child bindings. A failure can come from this bind, naming the missing child id, or from a nested
 * bind, naming an id inside the included layout.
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

public final class MapSettingsItemMapTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout displayToggleGroup;

  /**
   * A nested binding whose root is the view found at R.id.list_item_header_text.
   */
  @NonNull
  public final ListItemHeaderBinding listItemHeaderText;

  /**
   * A nested MapSettingsItemButtonBinding; its bind treats the found view as that row's root.
   */
  @NonNull
  public final MapSettingsItemButtonBinding mapSettingButton;

  @NonNull
  public final MapSettingsItemToggleBinding mapSettingToggleButton;

  @SuppressWarnings("unused")
  @NonNull
  public static MapSettingsItemMapTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapSettingsItemMapTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.map_settings_item_map_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private MapSettingsItemMapTypeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout displayToggleGroup,
      @NonNull ListItemHeaderBinding listItemHeaderText,
      @NonNull MapSettingsItemButtonBinding mapSettingButton,
      @NonNull MapSettingsItemToggleBinding mapSettingToggleButton) {
    this.rootView = rootView;
    this.displayToggleGroup = displayToggleGroup;
    this.listItemHeaderText = listItemHeaderText;
    this.mapSettingButton = mapSettingButton;
    this.mapSettingToggleButton = mapSettingToggleButton;
  }

  @NonNull
  public static MapSettingsItemMapTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.displayToggleGroup;
      LinearLayout displayToggleGroup = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.displayToggleGroup);
      if (displayToggleGroup == null) {
        break missingId;
      }

      id = R.id.list_item_header_text;
      View listItemHeaderText = ViewBindings.findChildViewById(rootView, R.id.list_item_header_text);
      if (listItemHeaderText == null) {
        break missingId;
      }
      // Runs before the next lookup, so a fault inside the header layout throws from the nested
      // bind and the later children are never checked.
      ListItemHeaderBinding binding_listItemHeaderText = ListItemHeaderBinding.bind(listItemHeaderText);

      id = R.id.mapSettingButton;
      View mapSettingButton = ViewBindings.findChildViewById(rootView, R.id.mapSettingButton);
      if (mapSettingButton == null) {
        break missingId;
      }
      // The nested bind casts this view to ConstraintLayout and searches it for its secondary
      // text, text and icon, throwing its own exception if any is absent.
      MapSettingsItemButtonBinding binding_mapSettingButton = MapSettingsItemButtonBinding.bind(mapSettingButton);

      id = R.id.mapSettingToggleButton;
      View mapSettingToggleButton = ViewBindings.findChildViewById(rootView, R.id.mapSettingToggleButton);
      if (mapSettingToggleButton == null) {
        break missingId;
      }
      MapSettingsItemToggleBinding binding_mapSettingToggleButton = MapSettingsItemToggleBinding.bind(mapSettingToggleButton);

      // Reached only when every lookup and nested bind succeeded; the root must be a LinearLayout
      // or the cast throws.
      return new MapSettingsItemMapTypeBinding((LinearLayout) rootView, displayToggleGroup, binding_listItemHeaderText, binding_mapSettingButton, binding_mapSettingToggleButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
