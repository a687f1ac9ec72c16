/*
 * Binds a list row whose LinearLayout root holds a country name label. bind looks up only
 * country_name, and listItem refers to the root itself, so anything set on listItem applies to the
 * same view that getRoot returns. Instances are created by inflate, then bind, then the private
 * constructor.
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

public final class LegalDocCountryRegionActionViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countryName;

  @NonNull
  public final LinearLayout listItem;

  @NonNull
  public static LegalDocCountryRegionActionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent; the caller attaches the returned root itself.
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LegalDocCountryRegionActionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView so that bind receives the inflated root itself; with attach
    // set to true, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.legal_doc_country_region_action_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private LegalDocCountryRegionActionViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView countryName, @NonNull LinearLayout listItem) {
    this.rootView = rootView;
    this.countryName = countryName;
    this.listItem = listItem;
  }

  @NonNull
  public static LegalDocCountryRegionActionViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.country_name;
      TextView countryName = (TextView) ViewBindings.findChildViewById(rootView, id);
      // A missing label leaves id at R.id.country_name, the only ID this method can report.
      if (countryName == null) {
        break missingId;
      }

      // The root layout itself serves as the list item.
      LinearLayout listItem = (LinearLayout) rootView;

      return new LegalDocCountryRegionActionViewBinding((LinearLayout) rootView, countryName,
          listItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
