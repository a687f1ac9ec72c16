/*
 * Inflates or attaches to the weather_fragment layout and exposes its 15 required child views as
 * non-null fields, three of them wrapped in the bindings of nested sections. Either inflate
 * overload inflates the layout and hands the root to bind. bind looks up each id beneath the root
 * in a fixed order and builds the binding only when every lookup succeeds. The first id that
 * cannot be found stops the search and is named in a NullPointerException, so a caller gets either
 * a complete binding or none.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import ui.util.ErrorBannerCard;

/**
 * A view binding class for the weather_fragment.xml layout
 */
public final class WeatherFragmentBinding implements ViewBinding {
    /**
     * Root of the bound hierarchy: the same view passed to bind, cast to ConstraintLayout. getRoot
     * returns it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button getForecastButton;

    /**
     * Holds a binding, not the raw section view: bind finds the view under land_section, passes it
     * to WeatherForecastSectionLandBinding.bind and stores the result.
     */
    @NonNull
    public final WeatherForecastSectionLandBinding landSection;

    /**
     * Wraps the view found under loading_dog in a DogLoadingViewBinding, the same way landSection
     * is wrapped.
     */
    @NonNull
    public final DogLoadingViewBinding loadingDog;

    /**
     * Built from the view under marine_section through WeatherForecastSectionMarineBinding.bind,
     * after landSection and loadingDog have been bound.
     */
    @NonNull
    public final WeatherForecastSectionMarineBinding marineSection;

    @NonNull
    public final AppCompatImageView noWeatherPlaceholder;

    /**
     * The same R.id.progress constant is looked up in WeatherLocationItemBinding. Each lookup
     * searches only beneath its own root, so the two resolve independently.
     */
    @NonNull
    public final ProgressBar progress;

    /**
     * One of three ErrorBannerCard fields, together with the marine and premium banners. Each is
     * found through its own id and must be present.
     */
    @NonNull
    public final ErrorBannerCard weatherBasicErrorBanner;

    @NonNull
    public final LinearLayout weatherExtraToolbar;

    @NonNull
    public final TextView weatherForecastLocationDistance;

    @NonNull
    public final TextView weatherLoadingLabel;

    @NonNull
    public final ErrorBannerCard weatherMarineErrorBanner;

    @NonNull
    public final ErrorBannerCard weatherPremiumErrorBanner;

    @NonNull
    public final AppCompatImageButton weatherRefreshButton;

    @NonNull
    public final AppCompatImageButton weatherSettingsButton;

    @NonNull
    public final Toolbar weatherToolbar;

    /**
     * Inflates with no parent, so the root gets no layout parameters from a container and is not
     * attached. The caller must add getRoot() to a hierarchy.
     */
    @NonNull
    public static WeatherFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null whenever attachToParent is true, because parent.addView is then
     * called on it. With a null parent and false, this behaves like the one-argument overload.
     */
    @NonNull
    public static WeatherFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching the view, while a non-null parent still
        // supplies layout parameters. Attachment is decided only by attachToParent below.
        View root = inflater.inflate(R.layout.weather_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // If a required view is absent, bind throws here, after the view may already have been
        // added to parent.
        return bind(root);
    }

    /**
     * Private, so bind is the only way to get an instance, and every field comes from a successful
     * lookup.
     */
    private WeatherFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull Button getForecastButton,
            @NonNull WeatherForecastSectionLandBinding landSection, @NonNull DogLoadingViewBinding loadingDog,
            @NonNull WeatherForecastSectionMarineBinding marineSection,
            @NonNull AppCompatImageView noWeatherPlaceholder, @NonNull ProgressBar progress,
            @NonNull ErrorBannerCard weatherBasicErrorBanner, @NonNull LinearLayout weatherExtraToolbar,
            @NonNull TextView weatherForecastLocationDistance, @NonNull TextView weatherLoadingLabel,
            @NonNull ErrorBannerCard weatherMarineErrorBanner,
            @NonNull ErrorBannerCard weatherPremiumErrorBanner,
            @NonNull AppCompatImageButton weatherRefreshButton,
            @NonNull AppCompatImageButton weatherSettingsButton, @NonNull Toolbar weatherToolbar) {
        this.rootView = rootView;
        this.getForecastButton = getForecastButton;
        this.landSection = landSection;
        this.loadingDog = loadingDog;
        this.marineSection = marineSection;
        this.noWeatherPlaceholder = noWeatherPlaceholder;
        this.progress = progress;
        this.weatherBasicErrorBanner = weatherBasicErrorBanner;
        this.weatherExtraToolbar = weatherExtraToolbar;
        this.weatherForecastLocationDistance = weatherForecastLocationDistance;
        this.weatherLoadingLabel = weatherLoadingLabel;
        this.weatherMarineErrorBanner = weatherMarineErrorBanner;
        this.weatherPremiumErrorBanner = weatherPremiumErrorBanner;
        this.weatherRefreshButton = weatherRefreshButton;
        this.weatherSettingsButton = weatherSettingsButton;
        this.weatherToolbar = weatherToolbar;
    }

    /**
     * Returns the view that bind received, which is the freshly inflated root when the binding
     * came from inflate.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Works on an existing hierarchy as well as on one from inflate. Each lookup is nested inside
     * the null check of the one before it, so control reaches the constructor only when all 15 ids
     * resolve. Any null falls past every closing brace to the throw below.
     */
    @NonNull
    public static WeatherFragmentBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a null it still names that id at the
        // throw. Example: if get_forecast_button and land_section are found but loading_dog is
        // not, viewId is R.id.loading_dog and the message names loading_dog.
        int viewId;
        viewId = R.id.get_forecast_button;
        // findChildViewById returns null when no descendant has the id. The result is cast to the
        // declared type on assignment, so a view of another class throws ClassCastException
        // instead of reaching the null check.
        Button getForecastButton = ViewBindings.findChildViewById(rootView, R.id.get_forecast_button);
        if (getForecastButton != null) {
            viewId = R.id.land_section;
            View landSection = ViewBindings.findChildViewById(rootView, R.id.land_section);
            if (landSection != null) {
                // The nested bind runs as soon as the section is found, so any exception it throws
                // propagates before the remaining ids are looked up.
                WeatherForecastSectionLandBinding landBinding = WeatherForecastSectionLandBinding.bind(landSection);
                viewId = R.id.loading_dog;
                View loadingDog = ViewBindings.findChildViewById(rootView, R.id.loading_dog);
                if (loadingDog != null) {
                    DogLoadingViewBinding loadingDogBinding = DogLoadingViewBinding.bind(loadingDog);
                    viewId = R.id.marine_section;
                    View marineSection = ViewBindings.findChildViewById(rootView, R.id.marine_section);
                    if (marineSection != null) {
                        WeatherForecastSectionMarineBinding marineBinding = WeatherForecastSectionMarineBinding.bind(marineSection);
                        viewId = R.id.no_weather_placeholder;
                        AppCompatImageView noWeatherPlaceholder = ViewBindings.findChildViewById(rootView, R.id.no_weather_placeholder);
                        if (noWeatherPlaceholder != null) {
                            viewId = R.id.progress;
                            ProgressBar progress = ViewBindings.findChildViewById(rootView, R.id.progress);
                            if (progress != null) {
                                viewId = R.id.weather_basic_error_banner;
                                ErrorBannerCard weatherBasicErrorBanner = ViewBindings.findChildViewById(rootView, R.id.weather_basic_error_banner);
                                if (weatherBasicErrorBanner != null) {
                                    viewId = R.id.weather_extra_toolbar;
                                    LinearLayout weatherExtraToolbar = ViewBindings.findChildViewById(rootView, R.id.weather_extra_toolbar);
                                    if (weatherExtraToolbar != null) {
                                        viewId = R.id.weather_forecast_location_distance;
                                        TextView weatherForecastLocationDistance = ViewBindings.findChildViewById(rootView, R.id.weather_forecast_location_distance);
                                        if (weatherForecastLocationDistance != null) {
                                            viewId = R.id.weather_loading_label;
                                            TextView weatherLoadingLabel = ViewBindings.findChildViewById(rootView, R.id.weather_loading_label);
                                            if (weatherLoadingLabel != null) {
                                                viewId = R.id.weather_marine_error_banner;
                                                ErrorBannerCard weatherMarineErrorBanner = ViewBindings.findChildViewById(rootView, R.id.weather_marine_error_banner);
                                                if (weatherMarineErrorBanner != null) {
                                                    viewId = R.id.weather_premium_error_banner;
                                                    ErrorBannerCard weatherPremiumErrorBanner = ViewBindings.findChildViewById(rootView, R.id.weather_premium_error_banner);
                                                    if (weatherPremiumErrorBanner != null) {
                                                        viewId = R.id.weather_refresh_button;
                                                        AppCompatImageButton weatherRefreshButton = ViewBindings.findChildViewById(rootView, R.id.weather_refresh_button);
                                                        if (weatherRefreshButton != null) {
                                                            viewId = R.id.weather_settings_button;
                                                            AppCompatImageButton weatherSettingsButton = ViewBindings.findChildViewById(rootView, R.id.weather_settings_button);
                                                            if (weatherSettingsButton != null) {
                                                                viewId = R.id.weather_toolbar;
                                                                Toolbar weatherToolbar = ViewBindings.findChildViewById(rootView, R.id.weather_toolbar);
                                                                if (weatherToolbar != null) {
                                                                    // The root itself is cast here, so the top of the
                                                                    // layout must be a ConstraintLayout. The lookups
                                                                    // above only search beneath it.
                                                                    return new WeatherFragmentBinding((ConstraintLayout) rootView,
                                                                        getForecastButton, landBinding, loadingDogBinding,
                                                                        marineBinding, noWeatherPlaceholder, progress,
                                                                        weatherBasicErrorBanner, weatherExtraToolbar,
                                                                        weatherForecastLocationDistance, weatherLoadingLabel,
                                                                        weatherMarineErrorBanner, weatherPremiumErrorBanner,
                                                                        weatherRefreshButton, weatherSettingsButton,
                                                                        weatherToolbar);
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
        // getResourceName turns the numeric id into its full resource name, so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(viewId);
        // Only the first absent id is reported. Ids later in the order are never checked once one
        // lookup fails.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
