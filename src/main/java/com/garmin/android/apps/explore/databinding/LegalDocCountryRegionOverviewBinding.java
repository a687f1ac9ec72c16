/*
 * Binds a LinearLayout row showing a country name, with the same fields and lookup as the
 * action-view row binding but inflating a separate layout resource. listItem is the root itself
 * rather than a found child, so only country_name is checked before the instance is built.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class LegalDocCountryRegionOverviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countryName;

  @NonNull
  public final LinearLayout listItem;

  @NonNull
  public static LegalDocCountryRegionOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes null and false, so no parent view is needed.
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LegalDocCountryRegionOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the inflated view rather than the parent depends on attach being false here; the
    // attachToParent flag is handled by addView just after.
    View root = inflater.inflate(R.layout.legal_doc_country_region_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private LegalDocCountryRegionOverviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView countryName, @NonNull LinearLayout listItem) {
    this.rootView = rootView;
    this.countryName = countryName;
    this.listItem = listItem;
  }

  @NonNull
  public static LegalDocCountryRegionOverviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.country_name;
      TextView countryName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (countryName == null) {
        break missingId;
      }

      // The root layout itself serves as the list item.
      LinearLayout listItem = (LinearLayout) rootView;

      return new LegalDocCountryRegionOverviewBinding((LinearLayout) rootView, countryName,
          listItem);
    }
    // Resolves the failed ID to its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
