/*
 * Wraps the system_contact_type_select_fragment layout, exposing a ScrollView root and three
 * TextViews: use_email_from_system_contacts, use_mobile_from_system_contacts and
 * use_system_contacts. inflate creates the tree, and bind resolves the three ids in that order.
 * bind constructs the binding only when all three are found; otherwise it throws with the resource
 * name of the first missing one.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmin.android.apps.explore.R;

public final class SystemContactTypeSelectFragmentBinding implements ViewBinding {
  /**
   * Typed as ScrollView so that getRoot returns it without a cast by callers.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView useEmailFromSystemContacts;

  @NonNull
  public final TextView useMobileFromSystemContacts;

  @NonNull
  public final TextView useSystemContacts;

  private SystemContactTypeSelectFragmentBinding(@NonNull ScrollView rootView,
      @NonNull TextView useEmailFromSystemContacts, @NonNull TextView useMobileFromSystemContacts,
      @NonNull TextView useSystemContacts) {
    this.rootView = rootView;
    this.useEmailFromSystemContacts = useEmailFromSystemContacts;
    this.useMobileFromSystemContacts = useMobileFromSystemContacts;
    this.useSystemContacts = useSystemContacts;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SystemContactTypeSelectFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SystemContactTypeSelectFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching happens through addView,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.system_contact_type_select_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SystemContactTypeSelectFragmentBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by its resource name.
    int id;
    // If use_mobile_from_system_contacts is missing, the block exits with id holding
    // R.id.use_mobile_from_system_contacts, and use_system_contacts is never looked up.
    missingId: {
      id = R.id.use_email_from_system_contacts;
      TextView useEmailFromSystemContacts = ViewBindings.findChildViewById(rootView, id);
      if (useEmailFromSystemContacts == null) {
        break missingId;
      }

      id = R.id.use_mobile_from_system_contacts;
      TextView useMobileFromSystemContacts = ViewBindings.findChildViewById(rootView, id);
      if (useMobileFromSystemContacts == null) {
        break missingId;
      }

      id = R.id.use_system_contacts;
      TextView useSystemContacts = ViewBindings.findChildViewById(rootView, id);
      if (useSystemContacts == null) {
        break missingId;
      }

      // The cast requires the root element to be a ScrollView.
      return new SystemContactTypeSelectFragmentBinding((ScrollView) rootView,
          useEmailFromSystemContacts, useMobileFromSystemContacts, useSystemContacts);
    }
    // getResourceName turns the numeric id into a package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
