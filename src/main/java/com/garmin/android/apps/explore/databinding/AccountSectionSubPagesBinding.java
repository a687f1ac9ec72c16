/*
 * Gives typed access to the account_section_sub_pages layout, a LinearLayout holding six text
 * views that the code handles the same way. inflate builds the view tree and hands it to bind.
 * bind looks up each of the six ids in turn and constructs the binding only once all are found, so
 * callers never see a partly filled instance. getRoot returns the same root view that bind
 * received.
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

public final class AccountSectionSubPagesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountAppInfo;

  @NonNull
  public final TextView accountAppSettings;

  @NonNull
  public final TextView accountContacts;

  @NonNull
  public final TextView accountLicenses;

  @NonNull
  public final TextView accountMapshare;

  @NonNull
  public final TextView accountPrivacyPolicy;

  private AccountSectionSubPagesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountAppInfo, @NonNull TextView accountAppSettings,
      @NonNull TextView accountContacts, @NonNull TextView accountLicenses,
      @NonNull TextView accountMapshare, @NonNull TextView accountPrivacyPolicy) {
    this.rootView = rootView;
    this.accountAppInfo = accountAppInfo;
    this.accountAppSettings = accountAppSettings;
    this.accountContacts = accountContacts;
    this.accountLicenses = accountLicenses;
    this.accountMapshare = accountMapshare;
    this.accountPrivacyPolicy = accountPrivacyPolicy;
  }

  @NonNull
  public static AccountSectionSubPagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountSectionSubPagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without being attached, so a non-null parent only shapes its layout
    // params. Attaching, when asked, is a separate addView call, which needs parent to be
    // non-null.
    View view = inflater.inflate(R.layout.account_section_sub_pages, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static AccountSectionSubPagesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Every lookup sets id before searching, so on leaving the block id is exactly the id that
    // came back null. With account_contacts missing, the first two views are found and the message
    // names account_contacts.
    missingId: {
      id = R.id.account_app_info;
      TextView accountAppInfo = ViewBindings.findChildViewById(rootView, id);
      if (accountAppInfo == null) {
        break missingId;
      }

      id = R.id.account_app_settings;
      TextView accountAppSettings = ViewBindings.findChildViewById(rootView, id);
      if (accountAppSettings == null) {
        break missingId;
      }

      id = R.id.account_contacts;
      TextView accountContacts = ViewBindings.findChildViewById(rootView, id);
      if (accountContacts == null) {
        break missingId;
      }

      id = R.id.account_licenses;
      TextView accountLicenses = ViewBindings.findChildViewById(rootView, id);
      if (accountLicenses == null) {
        break missingId;
      }

      id = R.id.account_mapshare;
      TextView accountMapshare = ViewBindings.findChildViewById(rootView, id);
      if (accountMapshare == null) {
        break missingId;
      }

      id = R.id.account_privacy_policy;
      TextView accountPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (accountPrivacyPolicy == null) {
        break missingId;
      }

      // The root cast happens only here, after all six lookups succeed. A root that is not a
      // LinearLayout throws ClassCastException rather than the missing-view error.
      return new AccountSectionSubPagesBinding((LinearLayout) rootView, accountAppInfo,
          accountAppSettings, accountContacts, accountLicenses, accountMapshare,
          accountPrivacyPolicy);
    }
    // Reached only through break, never after the return above, so id always holds a looked-up id
    // at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
