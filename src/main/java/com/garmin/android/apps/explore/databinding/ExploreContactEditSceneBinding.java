/*
 * Binds the twenty-eight required child views of the explore_contact_edit_scene layout to typed
 * final fields. Both inflate methods create the view tree without attaching it through the
 * inflater and then call bind, which is also the entry point for a root inflated elsewhere. bind
 * searches for the views one at a time in field order and remembers the id it is working on. It
 * either builds the binding through the private constructor with all twenty-eight views, or throws
 * naming the first id it could not find. The fields mix EditText inputs, TextView labels,
 * AppCompatImageView icons, plain View dividers and one Button, and each lookup requires exactly
 * that type.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ExploreContactEditSceneBinding implements ViewBinding {

    /**
     * Root of the inflated layout, reached only through getRoot; bind casts the view it receives
     * to ConstraintLayout, so the layout's root element must be one.
     */
    private final ConstraintLayout rootView;
    /**
     * Every public field below is final and set once in the constructor, so a binding stays tied
     * to the single view tree it was built from; a fresh inflation needs a fresh binding.
     */
    public final TextView contactAddressesHeader;
    /**
     * Kept as a Button, so the element with id contact_delete must be a Button or a subclass,
     * otherwise the cast in bind throws ClassCastException.
     */
    public final Button contactDelete;
    public final TextView contactDetailsHeader;
    /**
     * Divider fields are typed as plain View, so bind casts nothing for them and a view of any
     * widget type with that id is accepted.
     */
    public final View contactEmailDivider;
    /**
     * Icon fields are AppCompatImageView, and bind casts to that class, so a view with the same id
     * that is not an AppCompatImageView fails with ClassCastException.
     */
    public final AppCompatImageView contactEmailIcon;
    /**
     * Each *OldValue field is a TextView while its matching *Value field is an EditText, so only
     * the latter exposes editable text through its declared type.
     */
    public final TextView contactEmailOldValue;
    public final EditText contactEmailValue;
    public final EditText contactFirstName;
    public final View contactFirstNameDivider;
    public final AppCompatImageView contactFirstNameIcon;
    public final AppCompatImageView contactInreachIcon;
    public final TextView contactInreachOldValue;
    public final EditText contactInreachValue;
    public final EditText contactLastName;
    public final View contactLastNameDivider;
    public final AppCompatImageView contactLastNameIcon;
    public final View contactMobileDivider;
    public final AppCompatImageView contactMobileIcon;
    public final TextView contactMobileOldValue;
    public final EditText contactMobileValue;
    /**
     * contact_organization is an EditText here but a TextView in the details scene binding; each
     * binding casts to the type used by its own layout, so the two layouts may differ for the same
     * id name.
     */
    public final EditText contactOrganization;
    public final AppCompatImageView contactOrganizationIcon;
    /**
     * The last six fields are TextViews whose R.id names are camelCase, unlike the snake_case ids
     * of the views above; the field names read the same either way.
     */
    public final TextView contactTypeRequired;
    public final TextView firstNameRequired;
    public final TextView invalidEmail;
    public final TextView invalidInReach;
    public final TextView invalidMobile;
    public final TextView lastNameRequired;

    /**
     * Returns the narrower ConstraintLayout type allowed by the ViewBinding contract, so callers
     * need no cast to reach layout-specific methods.
     */
    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * No parent is given, so the root has no parent-derived layout params until a caller adds it
     * to a container.
     */
    public static ExploreContactEditSceneBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ExploreContactEditSceneBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Attach is false so the inflater returns the layout root itself, which is what bind
        // expects. Passing viewGroup still lets the inflater build the root's layout params from
        // that parent.
        View inflate = layoutInflater.inflate(R.layout.explore_contact_edit_scene, viewGroup, false);
        // viewGroup must be non-null whenever attachToParent is true, since addView is called on
        // it without a check.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Parameters arrive in exactly the order bind finds the views. Many share a type, such as the
     * six icon parameters or the eleven trailing TextViews, so swapping two same-typed arguments
     * would compile and bind the wrong widget to a field.
     */
    private ExploreContactEditSceneBinding(ConstraintLayout rootView, TextView contactAddressesHeader, Button contactDelete, TextView contactDetailsHeader, View contactEmailDivider, AppCompatImageView contactEmailIcon, TextView contactEmailOldValue, EditText contactEmailValue, EditText contactFirstName, View contactFirstNameDivider, AppCompatImageView contactFirstNameIcon, AppCompatImageView contactInreachIcon, TextView contactInreachOldValue, EditText contactInreachValue, EditText contactLastName, View contactLastNameDivider, AppCompatImageView contactLastNameIcon, View contactMobileDivider, AppCompatImageView contactMobileIcon, TextView contactMobileOldValue, EditText contactMobileValue, EditText contactOrganization, AppCompatImageView contactOrganizationIcon, TextView contactTypeRequired, TextView firstNameRequired, TextView invalidEmail, TextView invalidInReach, TextView invalidMobile, TextView lastNameRequired) {
        this.rootView = rootView;
        this.contactAddressesHeader = contactAddressesHeader;
        this.contactDelete = contactDelete;
        this.contactDetailsHeader = contactDetailsHeader;
        this.contactEmailDivider = contactEmailDivider;
        this.contactEmailIcon = contactEmailIcon;
        this.contactEmailOldValue = contactEmailOldValue;
        this.contactEmailValue = contactEmailValue;
        this.contactFirstName = contactFirstName;
        this.contactFirstNameDivider = contactFirstNameDivider;
        this.contactFirstNameIcon = contactFirstNameIcon;
        this.contactInreachIcon = contactInreachIcon;
        this.contactInreachOldValue = contactInreachOldValue;
        this.contactInreachValue = contactInreachValue;
        this.contactLastName = contactLastName;
        this.contactLastNameDivider = contactLastNameDivider;
        this.contactLastNameIcon = contactLastNameIcon;
        this.contactMobileDivider = contactMobileDivider;
        this.contactMobileIcon = contactMobileIcon;
        this.contactMobileOldValue = contactMobileOldValue;
        this.contactMobileValue = contactMobileValue;
        this.contactOrganization = contactOrganization;
        this.contactOrganizationIcon = contactOrganizationIcon;
        this.contactTypeRequired = contactTypeRequired;
        this.firstNameRequired = firstNameRequired;
        this.invalidEmail = invalidEmail;
        this.invalidInReach = invalidInReach;
        this.invalidMobile = invalidMobile;
        this.lastNameRequired = lastNameRequired;
    }

    /**
     * One nested if per lookup means the first null ends the search: each later lookup is skipped,
     * and control falls through to the throw with id still set to the view that was missing.
     */
    public static ExploreContactEditSceneBinding bind(View view) {
        // Holds the id being looked up, so a missing view can be named in the exception.
        int id = R.id.contact_addresses_header;
        // If this first lookup fails, id still holds contact_addresses_header from its
        // initialization, which is why id is assigned before each search rather than after.
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.contact_addresses_header);
        if (textView != null) {
            id = R.id.contact_delete;
            Button button = (Button) ViewBindings.findChildViewById(view, R.id.contact_delete);
            if (button != null) {
                id = R.id.contact_details_header;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.contact_details_header);
                if (textView2 != null) {
                    id = R.id.contact_email_divider;
                    // No cast is applied because the field is a plain View, so only an absent view
                    // can make this step fail.
                    View emailDivider = ViewBindings.findChildViewById(view, R.id.contact_email_divider);
                    if (emailDivider != null) {
                        id = R.id.contact_email_icon;
                        // This and the five other icon lookups cast to AppCompatImageView, so a
                        // wrong widget type fails here with ClassCastException and not with the
                        // missing-view exception.
                        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.contact_email_icon);
                        if (appCompatImageView != null) {
                            id = R.id.contact_email_old_value;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.contact_email_old_value);
                            if (textView3 != null) {
                                id = R.id.contact_email_value;
                                // contact_email_value is searched after contact_email_old_value,
                                // following the field order; the order only affects which id is
                                // reported when several are missing.
                                EditText editText = (EditText) ViewBindings.findChildViewById(view, R.id.contact_email_value);
                                if (editText != null) {
                                    id = R.id.contact_first_name;
                                    EditText editText2 = (EditText) ViewBindings.findChildViewById(view, R.id.contact_first_name);
                                    if (editText2 != null) {
                                        id = R.id.contact_first_name_divider;
                                        // Like the email divider, this lookup is uncast and fails
                                        // only when no view with the id exists beneath the root.
                                        View firstNameDivider = ViewBindings.findChildViewById(view, R.id.contact_first_name_divider);
                                        if (firstNameDivider != null) {
                                            id = R.id.contact_first_name_icon;
                                            AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.contact_first_name_icon);
                                            if (appCompatImageView2 != null) {
                                                id = R.id.contact_inreach_icon;
                                                AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.contact_inreach_icon);
                                                if (appCompatImageView3 != null) {
                                                    id = R.id.contact_inreach_old_value;
                                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.contact_inreach_old_value);
                                                    if (textView4 != null) {
                                                        id = R.id.contact_inreach_value;
                                                        // For example, if every earlier view exists but
                                                        // contact_inreach_value is missing, bind stops here
                                                        // and the exception names contact_inreach_value.
                                                        // contact_last_name and every view after it are not
                                                        // searched, so a second missing view further down
                                                        // goes unreported until this one is added.
                                                        EditText editText3 = (EditText) ViewBindings.findChildViewById(view, R.id.contact_inreach_value);
                                                        if (editText3 != null) {
                                                            id = R.id.contact_last_name;
                                                            EditText editText4 = (EditText) ViewBindings.findChildViewById(view, R.id.contact_last_name);
                                                            if (editText4 != null) {
                                                                id = R.id.contact_last_name_divider;
                                                                View lastNameDivider = ViewBindings.findChildViewById(view, R.id.contact_last_name_divider);
                                                                if (lastNameDivider != null) {
                                                                    id = R.id.contact_last_name_icon;
                                                                    AppCompatImageView appCompatImageView4 = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.contact_last_name_icon);
                                                                    if (appCompatImageView4 != null) {
                                                                        id = R.id.contact_mobile_divider;
                                                                        // Third and last plain-View lookup; along with the
                                                                        // two above, it is the only step with no type check.
                                                                        View mobileDivider = ViewBindings.findChildViewById(view, R.id.contact_mobile_divider);
                                                                        if (mobileDivider != null) {
                                                                            id = R.id.contact_mobile_icon;
                                                                            AppCompatImageView appCompatImageView5 = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.contact_mobile_icon);
                                                                            if (appCompatImageView5 != null) {
                                                                                id = R.id.contact_mobile_old_value;
                                                                                TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.contact_mobile_old_value);
                                                                                if (textView5 != null) {
                                                                                    id = R.id.contact_mobile_value;
                                                                                    EditText editText5 = (EditText) ViewBindings.findChildViewById(view, R.id.contact_mobile_value);
                                                                                    if (editText5 != null) {
                                                                                        id = R.id.contact_organization;
                                                                                        // Cast to EditText, so a TextView with this id in
                                                                                        // this layout would throw ClassCastException even
                                                                                        // though the details binding accepts one.
                                                                                        EditText editText6 = (EditText) ViewBindings.findChildViewById(view, R.id.contact_organization);
                                                                                        if (editText6 != null) {
                                                                                            id = R.id.contact_organization_icon;
                                                                                            AppCompatImageView appCompatImageView6 = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.contact_organization_icon);
                                                                                            if (appCompatImageView6 != null) {
                                                                                                id = R.id.contactTypeRequired;
                                                                                                // From here on the ids are camelCase names, so a
                                                                                                // failure here produces an exception message ending
                                                                                                // in id/contactTypeRequired rather than a snake_case
                                                                                                // name.
                                                                                                TextView textView6 = (TextView) ViewBindings.findChildViewById(view, R.id.contactTypeRequired);
                                                                                                if (textView6 != null) {
                                                                                                    id = R.id.firstNameRequired;
                                                                                                    TextView textView7 = (TextView) ViewBindings.findChildViewById(view, R.id.firstNameRequired);
                                                                                                    if (textView7 != null) {
                                                                                                        id = R.id.invalidEmail;
                                                                                                        TextView textView8 = (TextView) ViewBindings.findChildViewById(view, R.id.invalidEmail);
                                                                                                        if (textView8 != null) {
                                                                                                            id = R.id.invalidInReach;
                                                                                                            TextView textView9 = (TextView) ViewBindings.findChildViewById(view, R.id.invalidInReach);
                                                                                                            if (textView9 != null) {
                                                                                                                id = R.id.invalidMobile;
                                                                                                                TextView textView10 = (TextView) ViewBindings.findChildViewById(view, R.id.invalidMobile);
                                                                                                                if (textView10 != null) {
                                                                                                                    id = R.id.lastNameRequired;
                                                                                                                    TextView textView11 = (TextView) ViewBindings.findChildViewById(view, R.id.lastNameRequired);
                                                                                                                    if (textView11 != null) {
                                                                                                                        // Reached only when all twenty-eight views were
                                                                                                                        // found. The argument order must line up with the
                                                                                                                        // constructor's parameter list, with the three
                                                                                                                        // dividers passed as plain Views and the root cast
                                                                                                                        // to ConstraintLayout, which throws
                                                                                                                        // ClassCastException for any other root type.
                                                                                                                        return new ExploreContactEditSceneBinding((ConstraintLayout) view, textView, button, textView2, emailDivider, appCompatImageView, textView3, editText, editText2, firstNameDivider, appCompatImageView2, appCompatImageView3, textView4, editText3, editText4, lastNameDivider, appCompatImageView4, mobileDivider, appCompatImageView5, textView5, editText5, editText6, appCompatImageView6, textView6, textView7, textView8, textView9, textView10, textView11);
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
            }
        }
        // Only the first missing id is reported. getResourceName yields the package:type/entry
        // form, so when contact_delete is the view absent the message ends in id/contact_delete.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
