/*
 * Binds the views of the explore_contact_details_scene layout to typed final fields, so callers
 * reach them without their own findViewById calls. A caller either inflates the layout through one
 * of the two inflate methods or hands an already inflated root to bind. Both paths end in bind,
 * which looks up thirteen child views in a fixed order and passes them, with the root, to the
 * private constructor. If any lookup finds nothing, bind throws instead of returning a partly
 * filled binding, so every public field of a returned instance is non-null.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ExploreContactDetailsSceneBinding implements ViewBinding {

    /**
     * Root of the inflated layout, exposed only through getRoot. bind casts the incoming view to
     * ConstraintLayout, so the layout root must be that type.
     */
    private final ConstraintLayout rootView;
    /**
     * A ConstraintLayout Group applies its visibility setting to every view it references;
     * contactInreachGroup and contactMobileGroup work the same way.
     */
    public final Group contactEmailGroup;
    public final TextView contactEmailLabel;
    /**
     * Typed as EditText rather than TextView, like contactInreachValue and contactMobileValue, so
     * callers get the editable-text API without casting.
     */
    public final EditText contactEmailValue;
    public final TextView contactFriendlyName;
    public final LinearLayout contactHeader;
    public final Group contactInreachGroup;
    public final TextView contactInreachLabel;
    public final EditText contactInreachValue;
    public final Group contactMobileGroup;
    public final TextView contactMobileLabel;
    public final EditText contactMobileValue;
    public final TextView contactOrganization;
    public final TextView contactReadOnlyLabel;

    /**
     * Narrows the ViewBinding return type to ConstraintLayout, so callers can use layout-specific
     * methods on the root directly.
     */
    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * With no parent the root gets no layout params from one until it is added somewhere.
     */
    public static ExploreContactDetailsSceneBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ExploreContactDetailsSceneBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent is passed but attach is false, so LayoutInflater uses it only to build layout
        // params for the root. Attaching is done separately below, so bind always receives the
        // layout root and not the parent that inflate returns when it attaches.
        View inflate = layoutInflater.inflate(R.layout.explore_contact_details_scene, viewGroup, false);
        // When attachToParent is true, viewGroup must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private ExploreContactDetailsSceneBinding(ConstraintLayout rootView, Group contactEmailGroup, TextView contactEmailLabel, EditText contactEmailValue, TextView contactFriendlyName, LinearLayout contactHeader, Group contactInreachGroup, TextView contactInreachLabel, EditText contactInreachValue, Group contactMobileGroup, TextView contactMobileLabel, EditText contactMobileValue, TextView contactOrganization, TextView contactReadOnlyLabel) {
        this.rootView = rootView;
        this.contactEmailGroup = contactEmailGroup;
        this.contactEmailLabel = contactEmailLabel;
        this.contactEmailValue = contactEmailValue;
        this.contactFriendlyName = contactFriendlyName;
        this.contactHeader = contactHeader;
        this.contactInreachGroup = contactInreachGroup;
        this.contactInreachLabel = contactInreachLabel;
        this.contactInreachValue = contactInreachValue;
        this.contactMobileGroup = contactMobileGroup;
        this.contactMobileLabel = contactMobileLabel;
        this.contactMobileValue = contactMobileValue;
        this.contactOrganization = contactOrganization;
        this.contactReadOnlyLabel = contactReadOnlyLabel;
    }

    public static ExploreContactDetailsSceneBinding bind(View view) {
        // Holds the id being looked up, so a missing view can be named in the exception.
        int id = R.id.contact_email_group;
        // Lookups stop at the first miss. For example, if contact_email_group and
        // contact_email_label exist but contact_email_value does not, id holds contact_email_value
        // and the later ten views are never searched. Each cast also throws ClassCastException if
        // a view with that id has another type.
        Group group = (Group) ViewBindings.findChildViewById(view, R.id.contact_email_group);
        if (group != null) {
            id = R.id.contact_email_label;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.contact_email_label);
            if (textView != null) {
                id = R.id.contact_email_value;
                EditText editText = (EditText) ViewBindings.findChildViewById(view, R.id.contact_email_value);
                if (editText != null) {
                    id = R.id.contact_friendly_name;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.contact_friendly_name);
                    if (textView2 != null) {
                        id = R.id.contact_header;
                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.contact_header);
                        if (linearLayout != null) {
                            id = R.id.contact_inreach_group;
                            Group group2 = (Group) ViewBindings.findChildViewById(view, R.id.contact_inreach_group);
                            if (group2 != null) {
                                id = R.id.contact_inreach_label;
                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.contact_inreach_label);
                                if (textView3 != null) {
                                    id = R.id.contact_inreach_value;
                                    EditText editText2 = (EditText) ViewBindings.findChildViewById(view, R.id.contact_inreach_value);
                                    if (editText2 != null) {
                                        id = R.id.contact_mobile_group;
                                        Group group3 = (Group) ViewBindings.findChildViewById(view, R.id.contact_mobile_group);
                                        if (group3 != null) {
                                            id = R.id.contact_mobile_label;
                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.contact_mobile_label);
                                            if (textView4 != null) {
                                                id = R.id.contact_mobile_value;
                                                EditText editText3 = (EditText) ViewBindings.findChildViewById(view, R.id.contact_mobile_value);
                                                if (editText3 != null) {
                                                    id = R.id.contact_organization;
                                                    TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.contact_organization);
                                                    if (textView5 != null) {
                                                        id = R.id.contact_read_only_label;
                                                        TextView textView6 = (TextView) ViewBindings.findChildViewById(view, R.id.contact_read_only_label);
                                                        if (textView6 != null) {
                                                            // Reached only when all thirteen lookups succeeded;
                                                            // the root cast throws ClassCastException if the
                                                            // view handed to bind is not a ConstraintLayout.
                                                            return new ExploreContactDetailsSceneBinding((ConstraintLayout) view, group, textView, editText, textView2, linearLayout, group2, textView3, editText2, group3, textView4, editText3, textView5, textView6);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the failing id into its full resource name for the message. The
        // exception type is NullPointerException even though the cause is a missing view, so
        // callers that catch by type must catch that class.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
