/*
 * Binds the fragment_dog_loading_web_view layout, a ConstraintLayout holding a WebView and an
 * included loading view wrapped in DogLoadingViewBinding. bind finds the include by id and passes
 * it to DogLoadingViewBinding.bind, then looks up the WebView. A missing view at either level ends
 * in a NullPointerException naming its id, so a returned binding has both fields set.
 */
package com.garmin.android.apps.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garmin.android.apps.explore.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentDogLoadingWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding whose root is the view found under R.id.loading_dog; the views inside the
   * include are reached through it.
   */
  @NonNull
  public final DogLoadingViewBinding loadingDog;

  @NonNull
  public final WebView webView;

  private FragmentDogLoadingWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull DogLoadingViewBinding loadingDog, @NonNull WebView webView) {
    this.rootView = rootView;
    this.loadingDog = loadingDog;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDogLoadingWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDogLoadingWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the returned view is this layout's root and not the parent;
    // attachToParent true adds it afterwards and requires a parent.
    View root = inflater.inflate(R.layout.fragment_dog_loading_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDogLoadingWebViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.loading_dog;
      // Kept as a plain View because the included layout's own binding decides its root type.
      View loadingDog = ViewBindings.findChildViewById(rootView, id);
      if (loadingDog == null) {
        break missingId;
      }
      // The nested bind runs before the web_view lookup, so a failure inside the included layout
      // is thrown from DogLoadingViewBinding.bind even when web_view is also absent.
      DogLoadingViewBinding binding_loadingDog = DogLoadingViewBinding.bind(loadingDog);

      id = R.id.web_view;
      WebView webView = ((WebView) ViewBindings.findChildViewById(rootView, id));
      if (webView == null) {
        break missingId;
      }

      return new FragmentDogLoadingWebViewBinding((ConstraintLayout) rootView, binding_loadingDog,
          webView);
    }
    // Only loading_dog or web_view can be named here; errors inside the included layout come from
    // the nested bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
