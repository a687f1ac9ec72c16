/*
 * Lets the user pick a country from a sorted list and hands the stored choice back to the caller.
 * onCreate requires the environment extra that buildIntent puts in, reads the currently stored
 * country (falling back to the user's country), builds the views and then starts fetchCountryList.
 * That coroutine gets country codes for the environment, sorts them by localized name and posts
 * names plus the current index to CountrySettingAdapter. A row click saves the matching code
 * through GeoLocationProperties and goes back. Every back path sets RESULT_OK with the stored
 * country in EXTRA_COUNTRY_CODE_DATA.
 */
package com.garmin.android.library.geolocationrestapi

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garmin.android.framework.util.CountryUtil
import com.garmin.android.library.mobileauth.model.GarminEnvironment

import java.text.Collator
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class CountrySettingActivity : AppCompatActivity() {
    /**
     * For recycler view.
     */
    internal lateinit var recyclerView: RecyclerView
    internal lateinit var countrySettingAdapter: CountrySettingAdapter
    /**
     * Sorted codes in the same order as the adapter's display names, so a clicked row position
     * indexes this list directly; empty until the fetch finishes.
     */
    internal var countryCodes: List<String> = emptyList()

    /**
     * Passed through extra.
     */
    private var ssoEnvironment: GarminEnvironment? = null

    /**
     * Stored country read in onCreate, or the user's country when none is stored; used only to
     * preselect and scroll to its row.
     */
    private var selectedCountryCode: String? = null

    private val mItemClickedListener = object : ItemClickedListener {
        override fun onItemClicked(position: Int) {
            val code = countryCodes[position]
            // setCountry commits synchronously, so setActivityResult inside onBackPressed reads
            // back the code just chosen.
            GeoLocationProperties.setCountry(this@CountrySettingActivity, code)
            onBackPressed()
        }
    }

    private fun fetchCountryList() {
        // Fetching and sorting run on the IO dispatcher; adapter and scroll updates are relaunched
        // on Main because views may only be touched from that thread.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                fun comparator(code1: String, code2: String?): Int {
                    val collator = Collator.getInstance(Locale.getDefault())
                    // PRIMARY strength ignores case and accents, so names are ordered as the
                    // default locale reads them rather than by code.
                    collator.strength = Collator.PRIMARY
                    return collator.compare(getDisplayCountry(code1), getDisplayCountry(code2!!))
                }
                val countries = getCountries(ssoEnvironment!!).sortedWith { s, t -> comparator(s, t) }
                countryCodes = countries
                // indexOf gives -1 when the stored code is not among the fetched ones, and then no
                // row is checked.
                val indexOfCurrentCountry = countries.indexOf(selectedCountryCode)
                lifecycleScope.launch(Dispatchers.Main) {
                    countrySettingAdapter.setData(
                        data = countries.map { countryCode -> getDisplayCountry(countryCode) },
                        selectedIdx = indexOfCurrentCountry
                    )
                    recyclerView.run {
                        (layoutManager as LinearLayoutManager?)?.scrollToPositionWithOffset(indexOfCurrentCountry, 0)
                    }
                }
            } catch (e: Throwable) {
                // The list stays as it is when the countries can't be fetched.
            }
        }
    }

    /**
     * Under English or Chinese locales China's name comes from a resource; otherwise a
     * country-only Locale gives the name in the default locale, e.g. "DE" yields "Allemagne" under
     * French.
     */
    internal fun getDisplayCountry(countryCode: String?) =
        getLocale().run {
            if (TextUtils.equals(language, "en") || TextUtils.equals(language, "zh")) {
                /**
                 * English and Chinese take China's display name from a string resource.
                 */
                getOverwriteDisplayCountry(countryCode!!)
            } else {
                val locale = Locale("", countryCode)
                locale.displayCountry
            }
        }

    /**
     * Like [Locale.getDisplayCountry], but China's name comes from a string resource.
     */
    private fun getOverwriteDisplayCountry(code: String): String {
        return if ("CN" == code) {
            getString(R.string.china_display_name_overwrite)
        } else {
            Locale("", code).displayCountry
        }
    }

    private fun getLocale() = Locale.getDefault()

    /**
     * SDK_INT above S_V2 means API 33 or later, where the typed getSerializable overload is used;
     * older versions use the untyped call and a cast.
     */
    private fun getSerializableEnvironment(bundle: Bundle) =
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            getSerializableEnvironmentApi33Plus(bundle = bundle)
        } else {
            bundle.getSerializable(EXTRA_SSO_ENVIRONMENT) as GarminEnvironment
        }

    @TargetApi(Build.VERSION_CODES.TIRAMISU)
    private fun getSerializableEnvironmentApi33Plus(bundle: Bundle) =
        bundle.getSerializable(EXTRA_SSO_ENVIRONMENT, GarminEnvironment::class.java) as GarminEnvironment

    private fun initListView() {
        countrySettingAdapter = CountrySettingAdapter(mItemClickedListener)
        val parent: RecyclerView = findViewById(R.id.recycler_view)
        parent.adapter = countrySettingAdapter
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        parent.layoutManager = layoutManager
        // Kept so fetchCountryList can scroll through its layout manager once data arrives.
        recyclerView = parent
    }

    private fun initActionBar() {
        val toolbar = findViewById(R.id.toolbar) as Toolbar
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.geo_actionbar_background_color))
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.geo_actionbar_text_color))
        // The toolbar must be the support action bar before supportActionBar can be configured
        // below.
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeActionContentDescription(R.string.lbl_navigate_up)

            val actionBarTitle = resources?.getString(R.string.title_authentication_domain)
            title = actionBarTitle
        }
    }

    /**
     * Shows the warning message with the text up to and including the first colon in bold.
     */
    private fun initWarningText() {
        val warningText = getString(R.string.golf_sign_in_authentication_domain_msg)
        // Index just past the first colon, e.g. "Note: text" gives 4 + 1 = 5, so the prefix is
        // "Note:".
        val index = warningText.indexOf(":").plus(1)
        val currentCountry = warningText.substring(0, index)
        val boldText = "<b>$currentCountry</b>"

        // The HTML string is rendered by Html.fromHtml, so the bold tags show as bold text instead
        // of literal tags.
        val htmlString = warningText.replace(currentCountry, boldText)
        val developerWarningTextView: TextView = findViewById(R.id.warning_view)
        developerWarningTextView.text = Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY)
        developerWarningTextView.setTextColor(ContextCompat.getColor(this, R.color.geo_warning_text_color))
    }

    private fun setActivityResult() {
        /**
         * Falls back to the user's country when no country is stored.
         */
        val fallbackCountryCode = CountryUtil.getUserCountry(this)
        // Reads the stored country again instead of using selectedCountryCode, so a click made on
        // this screen is what gets returned.
        val intent = Intent().apply {
            putExtra(
                EXTRA_COUNTRY_CODE_DATA, GeoLocationProperties.getCountry(this@CountrySettingActivity, fallbackCountryCode)
            )
        }
        setResult(RESULT_OK, intent)
    }

    /**
     * Row clicks, the up arrow and the system back button all come through here, so each sets the
     * result before the activity finishes.
     */
    override fun onBackPressed() {
        /** Returns the selected country to the caller */
        setActivityResult()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = intent.extras
        // Without extras there is no environment to fetch countries for, so the screen closes at
        // once.
        if (bundle == null) {
            finish()
        } else {
            /** sso environment is required */
            ssoEnvironment = getSerializableEnvironment(bundle)
            /** country setting is needed */
            selectedCountryCode = GeoLocationProperties.getCountry(this, CountryUtil.getUserCountry(this@CountrySettingActivity))

            // Views and the adapter are set up before fetchCountryList, whose coroutine writes
            // into countrySettingAdapter and recyclerView.
            setContentView(R.layout.country_setting_layout)
            window.decorView.setBackgroundColor(
                ContextCompat.getColor(this, R.color.geo_activity_background_color)
            )
            initListView()
            initActionBar()
            initWarningText()

            fetchCountryList()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow behaves like back and returns the stored country.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Custom Listener
     */
    interface ItemClickedListener {
        fun onItemClicked(position: Int)
    }

    companion object {
        /**
         * Key under which the chosen country code is returned in the result intent.
         */
        const val EXTRA_COUNTRY_CODE_DATA = "extra.country.code.data"
        private const val EXTRA_SSO_ENVIRONMENT = "extra.sso.env"

        @JvmStatic
        @JvmOverloads
        fun buildIntent(
            context: Context,
            ssoEnv: GarminEnvironment,
            forceScreenOrientationLandscape: Boolean = false
        ) =
            Intent(context, if (forceScreenOrientationLandscape) CountrySettingsActivityLandscape::class.java else CountrySettingActivity::class.java).apply {
                val bundle = Bundle(1)
                bundle.putSerializable(EXTRA_SSO_ENVIRONMENT, ssoEnv)
                putExtras(bundle)
            }
    }
}
