/*
 * Binds the web_sync_serialization layout, exposing two radio buttons, their radio group and a
 * message text view as typed fields. inflate creates the view and delegates to bind. bind requires
 * all four children and throws a NullPointerException naming the first absent id.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WebSyncSerializationBinding implements ViewBinding {
    /**
     * json and protobuf are looked up separately from radioGroup, and bind does not check that the
     * buttons sit inside that group.
     */
    public final RadioButton json;
    public final TextView message;
    public final RadioButton protobuf;
    public final RadioGroup radioGroup;
    private final ConstraintLayout rootView;

    /**
     * With no parent, layout parameters on the root element are dropped, so the caller must add
     * the returned root to a container.
     */
    public static WebSyncSerializationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * attachToParent true needs a non-null parent; otherwise addView throws NullPointerException.
     */
    public static WebSyncSerializationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.web_sync_serialization, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    private WebSyncSerializationBinding(ConstraintLayout rootView, RadioButton json, TextView message, RadioButton protobuf, RadioGroup radioGroup) {
        this.rootView = rootView;
        this.json = json;
        this.message = message;
        this.protobuf = protobuf;
        this.radioGroup = radioGroup;
    }

    /**
     * Lookups run in the order json, message, protobuf, radioGroup, and id records the one being
     * tried. If message is missing, the exception names message, and protobuf and radioGroup are
     * never checked.
     */
    public static WebSyncSerializationBinding bind(View rootView) {
        int id = R.id.json;
        RadioButton radioButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
        if (radioButton != null) {
            id = R.id.message;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView != null) {
                id = R.id.protobuf;
                RadioButton radioButton2 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
                if (radioButton2 != null) {
                    id = R.id.radioGroup;
                    RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
                    if (radioGroup != null) {
                        // The root must be a ConstraintLayout; otherwise this cast throws
                        // ClassCastException.
                        return new WebSyncSerializationBinding((ConstraintLayout) rootView, radioButton, textView, radioButton2, radioGroup);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        throw nullPointerException;
    }
}
