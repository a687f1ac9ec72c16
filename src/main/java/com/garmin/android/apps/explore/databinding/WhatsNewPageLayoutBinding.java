/*
 * Binds the whats_new_page_layout layout, exposing an image view and two text views as typed
 * fields. The root is kept as a plain View with no cast, so bind accepts any root type. Instances
 * come only through bind, which throws a NullPointerException naming the first missing child.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WhatsNewPageLayoutBinding implements ViewBinding {
    public final AppCompatImageView whatsNewImage;
    public final TextView whatsNewText;
    public final TextView whatsNewTitle;
    /**
     * Typed as View rather than a layout class, so getRoot returns View, and callers that need a
     * specific ViewGroup must cast it.
     */
    private final View rootView;

    public static WhatsNewPageLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true with a null parent throws NullPointerException at addView.
     */
    public static WhatsNewPageLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.whats_new_page_layout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    private WhatsNewPageLayoutBinding(View rootView, AppCompatImageView whatsNewImage, TextView whatsNewText, TextView whatsNewTitle) {
        this.rootView = rootView;
        this.whatsNewImage = whatsNewImage;
        this.whatsNewText = whatsNewText;
        this.whatsNewTitle = whatsNewTitle;
    }

    /**
     * Checks whatsNewImage, then whatsNewText, then whatsNewTitle. On the first null, id still
     * holds that id and the method falls through to the throw. The image must be an
     * AppCompatImageView or a subclass; otherwise its cast throws ClassCastException.
     */
    public static WhatsNewPageLayoutBinding bind(View rootView) {
        int id = R.id.whatsNewImage;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (appCompatImageView != null) {
            id = R.id.whatsNewText;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView != null) {
                id = R.id.whatsNewTitle;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textView2 != null) {
                    return new WhatsNewPageLayoutBinding(rootView, appCompatImageView, textView, textView2);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        throw nullPointerException;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }
}
