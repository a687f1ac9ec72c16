/*
 * Hosts one SettingsFragment whose page type comes from navigation arguments, and can scroll it to
 * a preference named by a string resource in the launching intent. readScrollExtra stores that
 * request from onCreate or onNewIntent as a pending key. onPostResume then hands the key to the
 * fragment in the content container and clears the flag. While resumed, four unit-preference
 * streams are subscribed only so that errors get logged, and onPause clears them.
 */
package ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBar
import androidx.navigation.navArgs
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.SettingsActivityBinding
import base.BaseActivity
import logging.Logger
import app.settings2.UnitPreferences
import io.reactivex.Observable
import ui.settings.units.BearingReference
import ui.settings.units.CoordinateFormat
import ui.settings.units.Datum
import ui.settings.units.DistanceSystem
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class SettingsActivity : BaseActivity() {

    @Inject lateinit var unitSettings: UnitPreferences

    lateinit var binding: SettingsActivityBinding
    private val args: SettingsActivityArgs by navArgs()

    /**
     * String resource id of the target preference, or null when the intent had no scroll extra.
     */
    private var scrollPreferenceKey: Int? = null
    private var scrollPending = false

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SettingsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.configureActionBar()
        // After recreation the fragment manager restores the fragment, so adding it again would
        // duplicate it; the scroll extra is not re-read in that case either.
        if (savedInstanceState == null) {
            showSettingsFragment()
            readScrollExtra(intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        readScrollExtra(intent)
    }

    override fun onPostResume() {
        super.onPostResume()
        // If no SettingsFragment is in the container yet, the flag stays set and the scroll is
        // retried on the next resume.
        findSettingsFragment()?.let { fragment ->
            if (scrollPending) {
                fragment.scrollToPreference(scrollPreferenceKey)
                scrollPending = false
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Emitted values are ignored; an error from any of the four streams is logged and ends the
        // merged subscription.
        disposables.addAll(
            Observable.merge(
                unitSettings.bearingObservable.map(BearingReference::toString),
                unitSettings.coordinateFormatObservable.map(CoordinateFormat::toString),
                unitSettings.measuresObservable.map(DistanceSystem::toString),
                unitSettings.datumObservable.map(Datum::toString)
            )
                .subscribe({ }, { Logger.d(it) })
        )
    }

    override fun onPause() {
        super.onPause()
        disposables.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the up arrow is handled, by finishing; any other item returns false.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return false
    }

    private fun ActionBar.configureActionBar() {
        setDisplayHomeAsUpEnabled(true)
        setDisplayShowHomeEnabled(true)
        setTitle(when(args.type) {
            SettingPageType.General -> R.string.navigation_title_settings
            SettingPageType.Weather -> R.string.navigation_title_weather_settings
        })
    }

    private fun showSettingsFragment() {
        supportFragmentManager.beginTransaction()
            .add(com.garmin.android.gncs.R.id.content, SettingsFragment.newInstance(args.type))
            .commit()
    }

    private fun findSettingsFragment() = supportFragmentManager.findFragmentById(com.garmin.android.gncs.R.id.content) as? SettingsFragment

    private fun readScrollExtra(intent: Intent?) {
        // The 0 default of getIntExtra is never reached because presence is checked first; a null
        // intent or an absent extra yields null.
        scrollPreferenceKey = intent?.takeIf { it.hasExtra(EXTRA_SCROLL_TO_PREFERENCE_KEY) }
            ?.getIntExtra(EXTRA_SCROLL_TO_PREFERENCE_KEY, 0)
        scrollPending = scrollPreferenceKey != null
    }

    companion object {
        private const val EXTRA_SCROLL_TO_PREFERENCE_KEY = "scrollToPreferenceKey"

        /**
         * Always opens the General page; a non-null resource id requests a scroll to the
         * preference whose key is that string.
         */
        fun createIntent(context: Context, @StringRes scrollToPreferenceKeyRes: Int?): Intent {
            return Intent(context, SettingsActivity::class.java).apply {
                putExtra("type", SettingPageType.General) // navArgs() needs extras
                scrollToPreferenceKeyRes?.let { putExtra(EXTRA_SCROLL_TO_PREFERENCE_KEY, it) }
            }
        }
    }
}
