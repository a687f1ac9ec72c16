/*
 * Wraps the inflated line_edit_activity layout in a holder that exposes each of its views as a
 * typed final field, so callers reach views without repeated id lookups. Both inflate overloads
 * end in bind, and bind can also take a root inflated elsewhere. bind looks up every required view
 * in a fixed order and wraps three included sub-layouts in their own binding classes. It throws a
 * NullPointerException naming the first id it cannot find. Once built, the holder never changes;
 * it only keeps references to views in the tree.
 */
package com.garmin.android.apps.explore.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.garmin.android.apps.explore.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Instances come only from bind, because the constructor is private; every field is final and set
 * exactly once.
 */
public final class LineEditActivityBinding implements ViewBinding {
    /**
     * The inflated layout root returned by getRoot; bind passes this same object as coordinator,
     * so both fields always refer to one view.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final TextView calculatingText;

    @NonNull
    public final Group calculationGroup;

    /**
     * Not looked up by id but taken from the root itself, so it is never null whenever this object
     * exists.
     */
    @NonNull
    public final CoordinatorLayout coordinator;

    @NonNull
    public final Group courseGroup;

    @NonNull
    public final ImageView deletePointButton;

    @NonNull
    public final TextView distanceText;

    /**
     * Holds the binding object built from the view with id errorBanner, not that view itself.
     */
    @NonNull
    public final RoutingErrorBannerLayoutBinding errorBanner;

    /**
     * The only nullable field: bind stores whatever the lookup returns and does not treat a miss
     * as an error, so callers must null-check it before use.
     */
    @Nullable
    public final Guideline guideLine2;

    @NonNull
    public final View helpMenuPlaceholder;

    @NonNull
    public final View horizontalSeparator;

    /**
     * A LineEditInfoMessageBinding built from the view found under id infoMessageCard. That
     * binding's root and its own infoMessageCard field are both this view, so the view must be a
     * CardView.
     */
    @NonNull
    public final LineEditInfoMessageBinding infoMessageCard;

    @NonNull
    public final AppCompatImageButton layersButton;

    /**
     * Like errorBanner, this field holds the binding built from the included view, not the view.
     */
    @NonNull
    public final LeftArrowToolTipLayoutBinding layoutMapSelectionTooltip;

    /**
     * Declared as GLSurfaceView, so if the layout puts another view class under id map, the cast
     * in bind throws ClassCastException instead of the missing-view NullPointerException.
     */
    @NonNull
    public final GLSurfaceView map;

    @NonNull
    public final View mapAutomaticDownloadPaddingView;

    @NonNull
    public final MaterialCardView mapAutomaticDownloadSheet;

    @NonNull
    public final CardView pointsCard;

    @NonNull
    public final ProgressBar pointsProgressBar;

    @NonNull
    public final TextView pointsText;

    @NonNull
    public final AppCompatImageButton routingCenterButton;

    @NonNull
    public final LinearLayout searchAndRecenter;

    @NonNull
    public final AppCompatImageButton searchButton;

    @NonNull
    public final CardView searchButtonCardView;

    @NonNull
    public final ImageView selectedPlacePointPin;

    @NonNull
    public final AppCompatImageButton snapModeButton;

    @NonNull
    public final CardView snapUnavailableAlert;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final AppCompatImageButton undoButton;

    @NonNull
    public final View verticalSeparator;

    /**
     * Does no checks of its own and trusts bind to have found every required view; only guideLine2
     * may arrive as null.
     */
    private LineEditActivityBinding(@NonNull CoordinatorLayout rootView,
                                    @NonNull TextView calculatingText,
                                    @NonNull Group calculationGroup,
                                    @NonNull CoordinatorLayout coordinator,
                                    @NonNull Group courseGroup,
                                    @NonNull ImageView deletePointButton,
                                    @NonNull TextView distanceText,
                                    @NonNull RoutingErrorBannerLayoutBinding errorBanner,
                                    @Nullable Guideline guideLine2,
                                    @NonNull View helpMenuPlaceholder,
                                    @NonNull View horizontalSeparator,
                                    @NonNull LineEditInfoMessageBinding infoMessageCard,
                                    @NonNull AppCompatImageButton layersButton,
                                    @NonNull LeftArrowToolTipLayoutBinding layoutMapSelectionTooltip,
                                    @NonNull GLSurfaceView map,
                                    @NonNull View mapAutomaticDownloadPaddingView,
                                    @NonNull MaterialCardView mapAutomaticDownloadSheet,
                                    @NonNull CardView pointsCard,
                                    @NonNull ProgressBar pointsProgressBar,
                                    @NonNull TextView pointsText,
                                    @NonNull AppCompatImageButton routingCenterButton,
                                    @NonNull LinearLayout searchAndRecenter,
                                    @NonNull AppCompatImageButton searchButton,
                                    @NonNull CardView searchButtonCardView,
                                    @NonNull ImageView selectedPlacePointPin,
                                    @NonNull AppCompatImageButton snapModeButton,
                                    @NonNull CardView snapUnavailableAlert,
                                    @NonNull Toolbar toolbar,
                                    @NonNull AppCompatImageButton undoButton,
                                    @NonNull View verticalSeparator) {
        this.rootView = rootView;
        this.calculatingText = calculatingText;
        this.calculationGroup = calculationGroup;
        this.coordinator = coordinator;
        this.courseGroup = courseGroup;
        this.deletePointButton = deletePointButton;
        this.distanceText = distanceText;
        this.errorBanner = errorBanner;
        // Stored as is, including null, since bind never requires this view.
        this.guideLine2 = guideLine2;
        this.helpMenuPlaceholder = helpMenuPlaceholder;
        this.horizontalSeparator = horizontalSeparator;
        this.infoMessageCard = infoMessageCard;
        this.layersButton = layersButton;
        this.layoutMapSelectionTooltip = layoutMapSelectionTooltip;
        this.map = map;
        this.mapAutomaticDownloadPaddingView = mapAutomaticDownloadPaddingView;
        this.mapAutomaticDownloadSheet = mapAutomaticDownloadSheet;
        this.pointsCard = pointsCard;
        this.pointsProgressBar = pointsProgressBar;
        this.pointsText = pointsText;
        this.routingCenterButton = routingCenterButton;
        this.searchAndRecenter = searchAndRecenter;
        this.searchButton = searchButton;
        this.searchButtonCardView = searchButtonCardView;
        this.selectedPlacePointPin = selectedPlacePointPin;
        this.snapModeButton = snapModeButton;
        this.snapUnavailableAlert = snapUnavailableAlert;
        this.toolbar = toolbar;
        this.undoButton = undoButton;
        this.verticalSeparator = verticalSeparator;
    }

    /**
     * The covariant return type narrows the View declared by ViewBinding to CoordinatorLayout, so
     * callers need no cast.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params generated from a parent and is
     * not attached anywhere; the caller must add getRoot() to a container itself.
     */
    @NonNull
    public static LineEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent, when non-null, lets the inflater build layout params for the root, while
     * attachToParent alone decides whether the root is added; passing true with a null parent
     * fails with a NullPointerException at addView.
     */
    @NonNull
    public static LineEditActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater's own attach flag is always false because with true LayoutInflater returns
        // the parent, not the inflated root, and bind would then be handed the wrong view.
        View root = inflater.inflate(R.layout.line_edit_activity, parent, false);
        if (attachToParent) {
            // addView appends the root as the parent's last child; this happens before bind, which
            // only reads the tree.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the root of line_edit_activity. Each required lookup must succeed before
     * the next one runs, and the first miss leaves its id in id and falls through to the throw
     * after the nested block.
     */
    @NonNull
    public static LineEditActivityBinding bind(@NonNull View rootView) {
        // Holds the id of the view being looked up, for the error message
        int id;
        {
            // Lookups follow the field names in alphabetical order, so only the first missing view
            // is reported. Example: if both map and toolbar are absent, the message names map
            // alone.
            id = R.id.calculatingText;
            // findChildViewById walks the root's children and their subtrees, so a view may sit at
            // any depth below the root but is never matched as the root itself.
            TextView calculatingText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (calculatingText != null) {
                id = R.id.calculationGroup;
                Group calculationGroup = (Group) ViewBindings.findChildViewById(rootView, id);
                if (calculationGroup != null) {
                    // Taken by casting the root because the child search cannot return the root.
                    // id is not set here, so an error message never names coordinator, and a root
                    // that is not a CoordinatorLayout throws ClassCastException at this cast.
                    CoordinatorLayout coordinator = (CoordinatorLayout) rootView;
                    id = R.id.courseGroup;
                    Group courseGroup = (Group) ViewBindings.findChildViewById(rootView, id);
                    if (courseGroup != null) {
                        id = R.id.deletePointButton;
                        ImageView deletePointButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (deletePointButton != null) {
                            id = R.id.distanceText;
                            TextView distanceText = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (distanceText != null) {
                                id = R.id.errorBanner;
                                // Fetched as a plain View, since only the included binding built
                                // on the next line needs its concrete type.
                                View errorBanner = ViewBindings.findChildViewById(rootView, id);
                                if (errorBanner != null) {
                                    RoutingErrorBannerLayoutBinding binding_errorBanner = RoutingErrorBannerLayoutBinding.bind(errorBanner);
                                    // Optional view: may be absent in some layout variants
                                    Guideline guideLine2 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideLine2);
                                    // The optional guideline lookup above did not touch id, which
                                    // still held R.id.errorBanner until this line, so a missing
                                    // guideline can never be reported.
                                    id = R.id.helpMenuPlaceholder;
                                    View helpMenuPlaceholder = ViewBindings.findChildViewById(rootView, id);
                                    if (helpMenuPlaceholder != null) {
                                        id = R.id.horizontalSeparator;
                                        View horizontalSeparator = ViewBindings.findChildViewById(rootView, id);
                                        if (horizontalSeparator != null) {
                                            id = R.id.infoMessageCard;
                                            View infoMessageCard = ViewBindings.findChildViewById(rootView, id);
                                            if (infoMessageCard != null) {
                                                // LineEditInfoMessageBinding.bind casts this view to
                                                // CardView and requires messageContent inside it; a
                                                // miss there throws from that method, naming
                                                // messageContent, before this method's id is used.
                                                LineEditInfoMessageBinding binding_infoMessageCard = LineEditInfoMessageBinding.bind(infoMessageCard);
                                                id = R.id.layersButton;
                                                AppCompatImageButton layersButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
                                                if (layersButton != null) {
                                                    id = R.id.layoutMapSelectionTooltip;
                                                    View layoutMapSelectionTooltip = ViewBindings.findChildViewById(rootView, id);
                                                    if (layoutMapSelectionTooltip != null) {
                                                        LeftArrowToolTipLayoutBinding binding_layoutMapSelectionTooltip = LeftArrowToolTipLayoutBinding.bind(layoutMapSelectionTooltip);
                                                        id = R.id.map;
                                                        // The map view is required like the others, so a
                                                        // layout without it fails to bind rather than
                                                        // yielding a null field.
                                                        GLSurfaceView map = (GLSurfaceView) ViewBindings.findChildViewById(rootView, id);
                                                        if (map != null) {
                                                            id = R.id.mapAutomaticDownloadPaddingView;
                                                            View mapAutomaticDownloadPaddingView = ViewBindings.findChildViewById(rootView, id);
                                                            if (mapAutomaticDownloadPaddingView != null) {
                                                                id = R.id.mapAutomaticDownloadSheet;
                                                                MaterialCardView mapAutomaticDownloadSheet = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
                                                                if (mapAutomaticDownloadSheet != null) {
                                                                    id = R.id.pointsCard;
                                                                    CardView pointsCard = (CardView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (pointsCard != null) {
                                                                        id = R.id.pointsProgressBar;
                                                                        ProgressBar pointsProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                                                                        if (pointsProgressBar != null) {
                                                                            id = R.id.pointsText;
                                                                            TextView pointsText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (pointsText != null) {
                                                                                id = R.id.routingCenterButton;
                                                                                AppCompatImageButton routingCenterButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
                                                                                if (routingCenterButton != null) {
                                                                                    id = R.id.searchAndRecenter;
                                                                                    LinearLayout searchAndRecenter = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (searchAndRecenter != null) {
                                                                                        id = R.id.searchButton;
                                                                                        AppCompatImageButton searchButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (searchButton != null) {
                                                                                            id = R.id.searchButtonCardView;
                                                                                            CardView searchButtonCardView = (CardView) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (searchButtonCardView != null) {
                                                                                                id = R.id.selectedPlacePointPin;
                                                                                                ImageView selectedPlacePointPin = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (selectedPlacePointPin != null) {
                                                                                                    id = R.id.snapModeButton;
                                                                                                    AppCompatImageButton snapModeButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (snapModeButton != null) {
                                                                                                        // The resource id is snake_case while the field is
                                                                                                        // camelCase. Renaming either one means keeping the
                                                                                                        // layout id in step with
                                                                                                        // R.id.snap_unavailable_alert.
                                                                                                        id = R.id.snap_unavailable_alert;
                                                                                                        CardView snapUnavailableAlert = (CardView) ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (snapUnavailableAlert != null) {
                                                                                                            id = R.id.toolbar;
                                                                                                            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (toolbar != null) {
                                                                                                                id = R.id.undoButton;
                                                                                                                AppCompatImageButton undoButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (undoButton != null) {
                                                                                                                    id = R.id.verticalSeparator;
                                                                                                                    View verticalSeparator = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (verticalSeparator != null) {
                                                                                                                        // Reached only when every required view was found.
                                                                                                                        // rootView is passed twice, once as the private root
                                                                                                                        // and once through coordinator. Many arguments share
                                                                                                                        // a type, such as the six AppCompatImageButtons, so
                                                                                                                        // swapping two of them still compiles but binds the
                                                                                                                        // wrong button to a field; the order must match the
                                                                                                                        // constructor's.
                                                                                                                        return new LineEditActivityBinding((CoordinatorLayout) rootView, calculatingText, calculationGroup, coordinator, courseGroup, deletePointButton, distanceText, binding_errorBanner, guideLine2, helpMenuPlaceholder, horizontalSeparator, binding_infoMessageCard, layersButton, binding_layoutMapSelectionTooltip, map, mapAutomaticDownloadPaddingView, mapAutomaticDownloadSheet, pointsCard, pointsProgressBar, pointsText, routingCenterButton, searchAndRecenter, searchButton, searchButtonCardView, selectedPlacePointPin, snapModeButton, snapUnavailableAlert, toolbar, undoButton, verticalSeparator);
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
        // Reached only when a lookup returned null. Example: if distanceText is found but
        // errorBanner is not, id is R.id.errorBanner and the message names that view.
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName returns the full resource name, so the message ends with the entry of
        // the missing id, for example id/snap_unavailable_alert for the snap alert card.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
