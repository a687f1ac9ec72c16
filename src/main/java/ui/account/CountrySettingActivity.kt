/*
 * Hosts CountrySettingsFragment for one CountryListPage chosen by the "PAGE" extra and serves as
 * its CountryPickerHost. A picked country is written to the geolocation preference that matches
 * the page, and the activity finishes with RESULT_OK. A picked legal locale is stored first, then
 * the activity either finishes or, on the privacy-policy page, opens the legal document screen.
 * Back finishes with RESULT_CANCELED, except when started on the privacy-policy page. Both
 * lateinit preference fields must be assigned before a selection callback runs, or the access
 * throws UninitializedPropertyAccessException.
 */
package ui.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import base.BaseActivity
import com.f2prateek.rx.preferences2.Preference
import com.garmin.account.Country
import com.garmin.android.apps.explore.databinding.ActivityCountrySettingsBinding
import com.garmin.android.gncs.R
import com.garmin.android.lib.legal.LegalDocumentEnum
import com.garmin.android.lib.legal.LegalGatewayActivity
import com.garmin.android.lib.legal.LegalLocaleEnum
import geolocation.GeolocationPreferences
import legal.LegalLocaleSelection
import util.ChinaEnvironmentChecker

/**
 * The activity to handle setting the country in the country settings.
 */
class CountrySettingActivity : BaseActivity(), CountrySettingsFragment.CountryPickerHost {

    val startPage: CountryListPage
        get() {
            // A missing extra gives -1, and getOrNull turns that or any out-of-range ordinal into
            // the AUTHENTICATION_DOMAIN fallback; reordering the enum constants changes which page
            // a given ordinal opens.
            val ordinal = intent.getIntExtra("PAGE", -1)
            return CountryListPage.values().getOrNull(ordinal)
                ?: CountryListPage.AUTHENTICATION_DOMAIN
        }

    lateinit var localePreferences: LegalLocaleSelection
    lateinit var geolocationPreferences: GeolocationPreferences.PreferenceValues

    companion object {
        fun createIntent(context: Context, page: CountryListPage): Intent {
            // The page travels as its ordinal, which startPage decodes.
            return Intent(context, CountrySettingActivity::class.java)
                .putExtra("PAGE", page.ordinal)
        }
    }

    override fun onBackPressed() {
        // Sends system back through the same path the fragment uses.
        onBack()
    }

    override fun onCountrySelected(page: CountryListPage, country: Country) {

        // Stays null for PRIVACY_POLICY and EULA, so nothing is stored for those pages, yet the
        // activity still finishes with RESULT_OK.
        var status: Preference<String>? = null
        when (page) {
            CountryListPage.RESIDENCE -> {
                status = geolocationPreferences.residence
            }
            CountryListPage.AUTHENTICATION_DOMAIN -> {
                status = geolocationPreferences.authDomain
            }
            CountryListPage.PRIVACY_POLICY -> {}
            CountryListPage.EULA -> {}
            CountryListPage.WHERE_AM_I_OVERRIDE -> {
                status = geolocationPreferences.whereAmIOverride
            }
        }

        status?.set(country.code)
        // return immediately with the new country setting
        setResult(RESULT_OK)
        finish()
    }

    override fun onLegalLocaleSelected(page: CountryListPage, locale: LegalLocaleEnum) {
        // The locale is saved for every page before any navigation.
        localePreferences.select(locale)

        when (page) {
            // These branches finish without setting a result, so the caller receives the default
            // RESULT_CANCELED.
            CountryListPage.RESIDENCE -> finish()
            CountryListPage.AUTHENTICATION_DOMAIN -> finish()
            // This activity stays open here while the legal document screen is started from it.
            CountryListPage.PRIVACY_POLICY -> LegalGatewayActivity.startForResult(
                this,
                123,
                LegalDocumentEnum.GARMIN_OUTDOOR_PRIVACY_POLICY,
                ChinaEnvironmentChecker.isChinaEnvironment(),
                false
            )
            CountryListPage.EULA -> finish()
            CountryListPage.WHERE_AM_I_OVERRIDE ->
                finish()
        }
    }

    override fun onBack() {

        when (startPage) {
            CountryListPage.PRIVACY_POLICY -> {
                // Finishes first and then starts the legal screen from this finishing activity; no
                // result is set on this path.
                finish()
                LegalGatewayActivity.startForResult(
                    this,
                    123,
                    LegalDocumentEnum.GARMIN_OUTDOOR_PRIVACY_POLICY,
                    ChinaEnvironmentChecker.isChinaEnvironment(),
                    false
                )
            }
            else -> {
                // return immediately no changes
                setResult(RESULT_CANCELED)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityCountrySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Only on first creation; after a configuration change the fragment manager restores the
        // existing "CountrySettings" fragment, so no duplicate is added.
        if (savedInstanceState == null) {
            val fragment = CountrySettingsFragment.newInstance(startPage)
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.content,
                    fragment,
                    "CountrySettings"
                )
                .commit()
        }
    }
}
