/*
 * Binds a settings switch to its transform. User toggles are written into the data model, while
 * checked-state changes made in code make the transform rebind the view from the model. The
 * listener is attached only if connectivity passes at bind time, through the hosting
 * SettingsBaseActivity or through the app tunnel when there is no such activity.
 */
package com.garmin.androiddynamicsettings.app.baseviews.viewcoordinator

import settingsview.UiAttributes
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import app.di.ZalbeNorInitializer
import app.dsl.helpers.SettingsLogger
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import com.garmin.androiddynamicsettings.app.presentationlayer.SettingsBaseActivity
import com.garmin.android.apps.explore.R.id as IdRes

abstract class SwitchClickCoordinator {
  companion object {
    private val switchClickLogger = SettingsLogger("SwitchClick")

    fun setSwitchCheckedChangeListener(
      fragment: Fragment,
      view: SwitchCompat,
      settingsViewModel: SettingsViewModel2,
      transform: SettingsTransform,
      viewAttrs: UiAttributes
    ) {
      val parentActivity: SettingsBaseActivity? = fragment.activity as? SettingsBaseActivity

      // Connectivity is checked once here, at setup, not on each toggle. If the check fails,
      // setOnCheckedChangeListener is never called, so the switch keeps whatever listener it
      // already had.
      if (parentActivity?.validateInternetConnectionAndShowRelevantMessage() == true ||
        (parentActivity == null && ZalbeNorInitializer.appTunnel?.isNetworkAvailable() == true)
      ) {
        view.setOnCheckedChangeListener(
          SwitchCheckedChangeListener(
            view,
            transform,
            settingsViewModel,
            viewAttrs
          )
        )
      }
    }

    /**
     * Keeps its own reference to the switch and uses that switch's id, not the callback's button,
     * to pick out the excluded ids.
     */
    private class SwitchCheckedChangeListener(
      private val view: SwitchCompat,
      private val transform: SettingsTransform,
      private val settingsViewModel: SettingsViewModel2,
      private val viewAttrs: UiAttributes
    ) : CompoundButton.OnCheckedChangeListener {
      override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        when (view.id) {
          // These two ids never reach the data model, and the view is not rebound.
          IdRes.excludedIdOne, IdRes.excludedIdTwo -> {
            return
          }
          else -> {}
        }
        // The if check is important since we also call this programmatically at times.
        if (button?.isPressed!!) {
          switchClickLogger.info("setOnCheckedChangeListener called when pressed: isChecked=[$isChecked]")
          transform.setValueInDataModel(settingsViewModel, viewAttrs, isChecked)
        } else {
          switchClickLogger.info(("onChangeListener called without pressing, isChecked=[$isChecked]"))
          // Hands the switch back to the transform to bind from the view model, instead of storing
          // the new checked state.
          transform.bindView(view, settingsViewModel, viewAttrs)
        }
      }
    }
  }
}
