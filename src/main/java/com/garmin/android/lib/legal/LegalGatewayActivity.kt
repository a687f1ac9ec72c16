/*
 * Hosts the legal document screen. startForResult packs the document, server-environment flag,
 * optional CSS, link handling and title into intent extras, and onCreate checks and reads them
 * back. onCreate then picks a locale from saved preferences or the device locale and shows a
 * document fragment. Tapping the locale row swaps in a locale list; choosing an entry saves it and
 * reloads the document, while back or up returns from the list to the document or ends the
 * activity with RESULT_OK. Between onStart and onStop a connectivity monitor shows or hides a
 * no-network banner, and onStop closes and clears both the monitor and the job that collects from
 * it.
 */
package com.garmin.android.lib.legal

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.garmin.android.lib.networking.connectivity.NetworkConnectionState
import com.garmin.android.lib.networking.connectivity.NetworkConnectivityMonitor
import java.util.Locale
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory
import webview.WebViewPackages

/**
 * Single entry point for starting the Legal Docs display flow.
 *
 * Use the static "startForResult(...)" function to launch.
 */
open class LegalGatewayActivity : AppCompatActivity(), LegalLocalesFragment.LegalLocalesFragmentInteractionListener {

    companion object {

        private const val CLASS_IDENTIFIER = "LegalGatewayActivity"

        /**
         * Intent extra keys. startForResult writes them and onCreate reads them back, so both
         * sides must use the same constants.
         */
        private const val DOC_ENUM_NAME = "a"
        private const val IS_CHINA_SERVER_ENV = "b"
        private const val CUSTOM_CSS = "c"
        private const val ACTION_BAR_TITLE = "e"

        private const val LAUNCH_LINKS_EXTERNALLY = "d"

        /**
         * Stores the user's chosen locale by enum name. onCreate reads it and onLocaleChosen
         * writes it.
         */
        private const val PREF_KEY_LEGAL_LOCALE_ENUM_NAME = "legal.lib.locale.enum.name"

        fun startForResult(
            activity: Activity,
            requestCode: Int,
            document: LegalDocumentEnum,
            isChinaServerEnvironment: Boolean,
            landscape: Boolean = false,
            customCSS: String? = null,
            launchLinksExternally: Boolean = false,
            actionBarTitle: CharSequence? = null
        ) {
            // When landscape is true, LegalGatewayActivityLandscape is launched instead of this
            // class; it gets the same extras.
            val clsUse =
                if (!landscape) LegalGatewayActivity::class.java else LegalGatewayActivityLandscape::class.java
            val intent = Intent(activity, clsUse).apply {
                putExtra(DOC_ENUM_NAME, document.name)
                putExtra(IS_CHINA_SERVER_ENV, isChinaServerEnvironment)
                // The CSS extra is added only when it is non-null, so onCreate's getStringExtra
                // returns null when no CSS was supplied.
                customCSS?.run { putExtra(CUSTOM_CSS, customCSS) }
                // A title is always stored, falling back to the host app name string, and onCreate
                // depends on this extra being present.
                putExtra(
                    ACTION_BAR_TITLE,
                    actionBarTitle ?: activity.getText(R.string.legal_host_app_name)
                )
                putExtra(LAUNCH_LINKS_EXTERNALLY, launchLinksExternally)
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private val logger by lazy { LoggerFactory.getLogger(CLASS_IDENTIFIER) }

    private lateinit var documentEnum: LegalDocumentEnum
    private lateinit var localeEnum: LegalLocaleEnum
    private var isChinaServerEnvironment = false
    private var launchLinksExternally = false
    private var customCSS: String? = null
    private var actionBarTitle: CharSequence = ""

    internal var legalNoNetworkBanner: View? = null
    private lateinit var legalLocaleContainer: View
    private lateinit var legalLocaleSummaryView: TextView
    private var networkMonitorJob: Job? = null
    private var networkConnectivityMonitor: NetworkConnectivityMonitor? = null

    /**
     * Tag of the last committed fragment. It is null until the first load and decides what back
     * does.
     */
    private var currentFragName: String? = null

    /**
     * Fetched again on each access rather than held in a field.
     */
    private val sharedPrefs
        get() = PreferenceManager.getDefaultSharedPreferences(this)

    /**
     * Every exit reports RESULT_OK. This includes the early exits for missing extras and the close
     * button on the WebView dialog.
     */
    private fun finishMe() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    //****************************
    // onBackPressed
    //****************************

    override fun onBackPressed() {
        // From the document, or before any fragment is loaded, back ends the activity. From the
        // locale list it returns to the document without changing the locale.
        if (currentFragName == null || currentFragName == "LegalDocumentFragment") {
            finishMe()
        } else {
            loadDocFragment()
        }
    }

    //****************************
    // onCreate
    //****************************

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These checks only test whether the extras are present. If either is missing, the
        // activity was not started through startForResult and it ends at once.
        intent.run {
            if (!hasExtra(DOC_ENUM_NAME)) {
                // developer did not use our static provided function to launch
                logger.error("Document missing. You should be calling static 'LegalGatewayActivity.startForResult(...)'. See KDoc.")
                finishMe()
                return
            }
            if (!hasExtra(IS_CHINA_SERVER_ENV)) {
                // developer did not use our static provided function to launch
                logger.error("'isChinaServerEnvironment' missing. You should be calling static 'LegalGatewayActivity.startForResult(...)'. See KDoc.")
                finishMe()
                return
            }
            customCSS = getStringExtra(CUSTOM_CSS)
            actionBarTitle = getCharSequenceExtra(ACTION_BAR_TITLE)!!
            launchLinksExternally = getBooleanExtra(LAUNCH_LINKS_EXTERNALLY, false)
        }

        // set up document & locale enum
        documentEnum = LegalDocumentEnum.valueOf(intent.getStringExtra(DOC_ENUM_NAME) ?: "")
        isChinaServerEnvironment = intent.getBooleanExtra(IS_CHINA_SERVER_ENV, false)
        // A saved preference takes priority over the device locale. The getString default is used
        // only when the key exists but holds no string; otherwise the stored name goes to valueOf.
        localeEnum =
            if (sharedPrefs.contains(PREF_KEY_LEGAL_LOCALE_ENUM_NAME)) {
                LegalLocaleEnum.valueOf(
                    sharedPrefs.getString(
                        PREF_KEY_LEGAL_LOCALE_ENUM_NAME, LegalLocaleEnum.fromOsLocale(
                            Locale.getDefault()
                        ).name
                    )!!
                )
            } else {
                LegalLocaleEnum.fromOsLocale(
                    Locale.getDefault()
                )
            }

        // The layout must be set before the findViewById calls and the toolbar setup below.
        setContentView(R.layout.legal_gateway_activity)

        // paint background
        window.decorView.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.legal_background_color
            )
        )

        val actionBar = supportActionBar
        if (actionBar != null) {
            with(actionBar) {
                setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP or ActionBar.DISPLAY_SHOW_TITLE)
                title = actionBarTitle
                setDisplayHomeAsUpEnabled(true)
                setHomeAsUpIndicator(R.drawable.ic_back)
            }
        } else {
            // With no action bar from the theme, the layout's toolbar becomes the support action
            // bar and gets the same title and back indicator.
            setSupportActionBar(findViewById(R.id.toolbar))
            supportActionBar?.run {
                title = actionBarTitle
                setDisplayHomeAsUpEnabled(true)
                setHomeAsUpIndicator(R.drawable.ic_back)
            }
        }

        legalNoNetworkBanner = findViewById(R.id.legal_no_network_banner)
        // Tapping the locale row replaces the document with the locale list.
        legalLocaleContainer = findViewById<View>(R.id.legal_locale_container).apply {
            setOnClickListener {
                loadLocalesFragment()
            }
        }
        legalLocaleSummaryView = findViewById(R.id.legal_locale_summary_view)

        // load initial fragment
        loadDocFragment()
    }

    //****************************
    // onSupportNavigateUp
    //****************************

    override fun onSupportNavigateUp(): Boolean {
        // Up behaves exactly like back, so from the locale list it returns to the document instead
        // of leaving.
        onBackPressed()
        return true  // suppress call to default implementation
    }

    //****************************
    // onLocaleChosen
    //****************************

    override fun onLocaleChosen(item: LegalLocaleEnum) {
        // Only a changed locale is written to preferences. Picking the current locale again still
        // reloads the document.
        if (item != localeEnum) {
            sharedPrefs.edit {
                putString(PREF_KEY_LEGAL_LOCALE_ENUM_NAME, item.name)
            }
        }

        localeEnum = item
        loadDocFragment()
    }

    //****************************
    // onStart
    //****************************

    override fun onStart() {
        super.onStart()

        // A new monitor is created on every start because onStop closes it and clears the field.
        networkConnectivityMonitor = NetworkConnectivityMonitor(
            this,
            checkStatusAtStartUp = true
        )

        // Collection runs on Dispatchers.Default in a scope that is not tied to the activity
        // lifecycle. It stays active until onStop cancels the job.
        networkMonitorJob = CoroutineScope(Dispatchers.Default + CoroutineName("LegalGatewayActivity.NetworkConnectivityMonitor"))
            .launch {
                networkConnectivityMonitor?.connectivityState()!!
                    .onEach { connectionState ->
                        val visibility = if (connectionState is NetworkConnectionState.Connected) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                        legalNoNetworkBanner?.run {
                            // The flow is collected off the main thread, so the visibility change
                            // is posted to the view.
                            post {
                                setVisibility(visibility)
                            }
                        }
                    }
                    .catch { t ->
                        logger.warn("networkConnectivityMonitor", t)
                    }
                    .collect()
            }
    }

    //****************************
    // onStop
    //****************************

    override fun onStop() {
        super.onStop()

        // Close monitor class - Very important
        try {
            // Each teardown step has its own try block, so a failure in one is logged and the
            // other still runs. finally clears each reference so the next onStart begins fresh.
            networkConnectivityMonitor?.close()
        } catch (err: Exception) {
            logger.error("onStop: calling close on 'networkConnectivityMonitor'", err)
        } finally {
            networkConnectivityMonitor = null
        }

        try {
            networkMonitorJob?.cancel()
        } catch (err: Exception) {
            logger.error("onStop: calling cancel on 'networkMonitorJob'", err)
        } finally {
            networkMonitorJob = null
        }
    }

    //****************************
    // Private functions
    //****************************

    private fun loadDocFragment() {
        // Without WebView package info the document cannot be shown. A non-cancelable dialog
        // offers only a close button, which finishes the activity, and no fragment is committed.
        if (WebViewPackages.getWebViewPackageInfo(this) == null) {
            AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.common_title_incompatible_version)
                .setMessage(R.string.common_msg_invalid_webview)
                .setPositiveButton(R.string.lbl_close) { _, _ -> finishMe() }
                .show()
            return
        }

        // Shows the locale row again after loadLocalesFragment hid it, with the current locale's
        // native country name.
        legalLocaleContainer.visibility = View.VISIBLE
        legalLocaleSummaryView.text = localeEnum.countryNativeName

        // replace swaps out whatever fragment is in the container. No back stack entry is added,
        // so onBackPressed handles navigation using currentFragName.
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.legal_frag_container,
                LegalDocumentFragment.newInstance(
                    documentEnum,
                    localeEnum,
                    isChinaServerEnvironment,
                    customCSS,
                    launchLinksExternally
                ),
                "LegalDocumentFragment"
            )
            .commit()

        currentFragName = "LegalDocumentFragment"
    }

    private fun loadLocalesFragment() {
        // The locale row stays hidden while the list is showing.
        legalLocaleContainer.visibility = View.GONE

        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.legal_frag_container,
                LegalLocalesFragment.newInstance(), LegalLocalesFragment.FRAG_TAG
            )
            .commit()

        // Recording the list's tag makes back and up return to the document.
        currentFragName = LegalLocalesFragment.FRAG_TAG
    }

}
