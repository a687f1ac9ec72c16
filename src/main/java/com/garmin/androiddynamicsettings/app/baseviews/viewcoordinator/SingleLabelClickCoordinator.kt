/*
 * Attaches click listeners to single-label settings rows. On a tap, the listener checks
 * connectivity through the hosting SettingsBaseActivity, or through the app tunnel when the
 * fragment has no such activity. It then asks the view model what kind of target the row's
 * attributes map to. The first match among external, child, section and custom goes to the
 * matching ViewCoordinator handler. A failed connectivity check only logs a warning.
 */
package com.garmin.androiddynamicsettings.app.baseviews.viewcoordinator

import settingsview.UiAttributes
import android.view.View
import androidx.fragment.app.Fragment
import app.di.ZalbeNorInitializer
import app.dsl.helpers.SettingsLogger
import app.selection.SingleLabelAccessoryView
import app.settings.viewmodel.SettingsViewModel2
import com.garmin.androiddynamicsettings.app.transforms.base.ViewAccessoryStateTransform
import com.garmin.androiddynamicsettings.app.presentationlayer.SettingsBaseActivity

abstract class SingleLabelClickCoordinator {
  companion object {
    private val singleLabelClickLogger = SettingsLogger("SingleLabelClick")

    fun setSingleLabelClickListener(
      fragment: Fragment,
      view: View,
      settingsViewModel: SettingsViewModel2,
      viewAttrs: UiAttributes
    ) {
      singleLabelClickLogger.info("setSingleLabelClickListener: ")
      // A new listener is built on each call and replaces any click listener already on the view,
      // because a View holds only one.
      view.setOnClickListener(SingleLabelClickListener(fragment, settingsViewModel, viewAttrs))
    }

    fun setSingleLabelViewWithAccessoryClickListener(fragment: Fragment, singleLabelViewWithAccessory: SingleLabelAccessoryView, singleLabelTransform: ViewAccessoryStateTransform?){
      singleLabelClickLogger.info("setSingleLabelViewWithAccessoryClickListener: ")

      singleLabelViewWithAccessory.setOnClickListener(SingleLabelViewWithAccessoryClickListener(fragment, singleLabelTransform, singleLabelViewWithAccessory))
    }

    /**
     * Fragment, view model and attributes are captured when the listener is set, so a view rebound
     * to other attributes needs this listener set again.
     */
    private class SingleLabelClickListener(
      private val fragment: Fragment,
      private val settingsViewModel: SettingsViewModel2,
      private val viewAttrs: UiAttributes
    ) : View.OnClickListener {
      override fun onClick(view: View?) {
        // The as? cast yields null when the fragment is detached or its activity is not a
        // SettingsBaseActivity, and that null selects the tunnel fallback below.
        val parentActivity: SettingsBaseActivity? = fragment.activity as? SettingsBaseActivity

        // When an activity is found, its validation alone decides and may show a message to the
        // user. The tunnel is asked only when there is no activity, and a null tunnel counts as
        // offline.
        if (parentActivity?.validateInternetConnectionAndShowRelevantMessage() == true ||
          (parentActivity == null && ZalbeNorInitializer.appTunnel?.isNetworkAvailable() == true)
        ) {
          // Each lookup runs only when the step before it yields null, so attributes that have
          // both an external and a child resolve to the external. When no lookup matches, the tap
          // does nothing.
          settingsViewModel.getExternal(viewAttrs)?.let { external ->
            singleLabelClickLogger.debug("setSingleLabelClickListener: External $external clicked.")
            ViewCoordinator.handleExternalLabelClick(external, viewAttrs, settingsViewModel, fragment)
          } ?: settingsViewModel.getChild(viewAttrs)?.let {
            singleLabelClickLogger.debug("setSingleLabelClickListener: Children Options clicked.")
            ViewCoordinator.navigateToChildren(fragment, settingsViewModel, viewAttrs, it)
          } ?: settingsViewModel.getSection(viewAttrs)?.let { section ->
            singleLabelClickLogger.debug("setSingleLabelClickListener: Section $section clicked.")
            ViewCoordinator.handleSectionLabelClick(section, fragment)
          } ?: settingsViewModel.getCustom(viewAttrs)?.let { custom ->
            singleLabelClickLogger.debug("setSingleLabelClickListener: Custom $custom clicked.")
            ViewCoordinator.handleCustomLabelClick(settingsViewModel, viewAttrs, custom, fragment)
          }
        } else {
          singleLabelClickLogger.warning("No internet")
        }
      }
    }

    private class SingleLabelViewWithAccessoryClickListener(
      private val fragment: Fragment,
      singleLabelTransform: ViewAccessoryStateTransform?,
      private val singleLabelViewWithAccessory: SingleLabelAccessoryView
    ) : View.OnClickListener {
      override fun onClick(view: View?) {
        val parentActivity: SettingsBaseActivity? = fragment.activity as? SettingsBaseActivity

        if (parentActivity?.validateInternetConnectionAndShowRelevantMessage() == true ||
          (parentActivity == null && ZalbeNorInitializer.appTunnel?.isNetworkAvailable() == true)
        ) {
          
        }
      }

    }
  }
}
