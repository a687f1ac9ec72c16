/*
 * Holds typed references to the views of the account_section_legal layout. Both static inflate
 * overloads inflate that layout and pass it to bind, which looks up three text views and a toolbar
 * by id and builds the instance around the root LinearLayout. Either path ends in bind, so a
 * layout lacking any of the four ids fails when the binding is created, not on later field access.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class AccountSectionLegalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dataLicenses;

  @NonNull
  public final TextView licenseAgreement;

  @NonNull
  public final TextView softwareLicenses;

  @NonNull
  public final Toolbar toolbar;

  private AccountSectionLegalBinding(@NonNull LinearLayout rootView, @NonNull TextView dataLicenses,
      @NonNull TextView licenseAgreement, @NonNull TextView softwareLicenses,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.dataLicenses = dataLicenses;
    this.licenseAgreement = licenseAgreement;
    this.softwareLicenses = softwareLicenses;
    this.toolbar = toolbar;
  }

  @NonNull
  public static AccountSectionLegalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountSectionLegalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build the root's layout
    // params for that parent, and addView then attaches it only on request. attachToParent set to
    // true needs a non-null parent.
    View view = inflater.inflate(R.layout.account_section_legal, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static AccountSectionLegalBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Ids are checked in field order and the first absent one decides the message. If
    // license_agreement is missing, id still holds R.id.license_agreement when the block is left,
    // and the later ids are never looked up.
    missingId: {
      id = R.id.data_licenses;
      TextView dataLicenses = ViewBindings.findChildViewById(rootView, id);
      if (dataLicenses == null) {
        break missingId;
      }

      id = R.id.license_agreement;
      TextView licenseAgreement = ViewBindings.findChildViewById(rootView, id);
      if (licenseAgreement == null) {
        break missingId;
      }

      id = R.id.software_licenses;
      TextView softwareLicenses = ViewBindings.findChildViewById(rootView, id);
      if (softwareLicenses == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast comes after every child is found, so a root that is not a LinearLayout
      // throws ClassCastException only once all four children are present.
      return new AccountSectionLegalBinding((LinearLayout) rootView, dataLicenses, licenseAgreement,
          softwareLicenses, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
