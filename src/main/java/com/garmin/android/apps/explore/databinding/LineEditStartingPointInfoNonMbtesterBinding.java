/*
 * Binds the line_edit_starting_point_info_non_mbtester layout to typed fields; its root is a
 * CardView holding a routePointLimit TextView. Callers either inflate, which creates the view tree
 * and then calls bind, or call bind directly on an existing root. bind fails fast if the TextView
 * cannot be found.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LineEditStartingPointInfoNonMbtesterBinding implements ViewBinding {
    /**
     * Same CardView instance as rootView, since bind passes the root for both constructor
     * arguments.
     */
    public final CardView infoMessageCard;
    public final TextView routePointLimit;
    private final CardView rootView;

    public static LineEditStartingPointInfoNonMbtesterBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    public CardView getRoot() {
        return this.rootView;
    }

    public static LineEditStartingPointInfoNonMbtesterBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z10) {
        View inflate;
        // attachToRoot is always false so the returned view is the layout root that bind expects.
        // The parent only supplies layout params, and attaching is done by hand below.
        inflate = layoutInflater.inflate(R.layout.line_edit_starting_point_info_non_mbtester, viewGroup, false);
        if (!z10) {
            return bind(inflate);
        }
        viewGroup.addView(inflate);
        return bind(inflate);
    }

    private LineEditStartingPointInfoNonMbtesterBinding(CardView cardView, CardView cardView2, TextView textView) {
        this.rootView = cardView;
        this.infoMessageCard = cardView2;
        this.routePointLimit = textView;
    }

    public static LineEditStartingPointInfoNonMbtesterBinding bind(View view) {
        CardView cardView = (CardView) view;
        int i10 = R.id.routePointLimit;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i10);
        if (textView != null) {
            return new LineEditStartingPointInfoNonMbtesterBinding(cardView, cardView, textView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i10)));
    }
}
