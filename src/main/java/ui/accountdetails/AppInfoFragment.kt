/*
 * Shows the app-info settings screen: a RecyclerView driven by the injected settingsAdapter, plus
 * dialogs and navigation started from its rows. onViewCreated attaches the adapter and the
 * toolbar's up action. onResume fills the adapter with the version text, whether an email handler
 * resolves, whether a store review can launch and the beta-tester flag, then routes click events.
 * Confirming the diagnostic dialog calls back into onDiagnosticsConfirmed, which sends an email
 * intent with the attachments from the attachments field.
 */
package ui.accountdetails

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.nfc.NfcAdapter
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import com.garmin.account.AppInfo
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.AccountSectionAppInfoBinding
import diagnostics.CollectionItem
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import logging.Logger2
import play.AppStoreIntents
import preferences.AppThemeListPreferenceDialogFragment
import app.settings.AppSettings
import ui.accountdetails.AppSettingsAdapter.ClickEvent
import ui.createNavigationHelper
import ui.util.SendDiagnosticDialogFragment
import ui.viewBindingDelegate
import util.MapFeatureSettings

class AppInfoFragment : BaseFragment(R.layout.account_section_app_info),
    SendDiagnosticDialogFragment.SendDiagnosticDialogListener {

    @Inject
    lateinit var account: AppInfo

    @Inject
    lateinit var tracker: AppSettings

    @Inject
    lateinit var attachments: CollectionItem

    @Inject
    lateinit var appStoreIntents: AppStoreIntents

    @Inject
    lateinit var diagnostics: MapFeatureSettings

    @Inject
    internal lateinit var settingsAdapter: AppSettingsAdapter

    private val views: AccountSectionAppInfoBinding by viewBindingDelegate { AccountSectionAppInfoBinding.bind(it) }

    private val navArgs: AppInfoFragmentArgs by navArgs()
    private val disposables = CompositeDisposable()

    /**
     * Recomputed on each read and uses requireContext, so it is only valid while the fragment is
     * attached; it fills the string resource with the package versionName and the build_identifier
     * string.
     */
    private val appVersion: String
        get() = getString(
            R.string.explore_app_version_with_build_number,
            requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName,
            getString(R.string.build_identifier)
        )

    /**
     * Runs as the SendDiagnosticDialogListener callback; customerId comes from the navigation
     * arguments and may be null, and it is then formatted into the label as is.
     */
    override fun onDiagnosticsConfirmed() {
        sendDiagnosticsEmail(navArgs.customerId)
    }

    private val hasEmailClient: Boolean
        get() {
            // Uses the same action and MIME type as sendDiagnosticsEmail, so a true result means
            // the diagnostics intent has a handler.
            val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
            intent.type = "message/rfc822"
            var componentName = intent.resolveActivity(requireActivity().packageManager)
            componentName?.packageName
            componentName?.className

            // The NFC handler does not count on a device without an NFC adapter
            fun ComponentName.isNfcUnavailable(): Boolean {
                return this.packageName == "com.android.nfc" && NfcAdapter.getDefaultAdapter(context) == null
            }

            // The NFC package can resolve as the handler for this intent, so with no NFC adapter
            // it is treated as no email client and the getter returns false.
            if (componentName != null && componentName.isNfcUnavailable()) {
                componentName = null
            }
            return componentName != null
        }

    /**
     * Review support is reported only when an app-store app can handle it, because fallbacks are
     * not allowed.
     */
    private fun populateSettings() {
        val storeImage =
            appStoreIntents.canLaunch(AppStoreIntents.App.EXPLORE, AppStoreIntents.Action.REVIEW, AppStoreIntents.FallbackAllowance.REQUIRE_APP_STORE_APP)
        settingsAdapter.submitSettings(
            appVersion, hasEmailClient, feedback = storeImage, betaTroubleshooting = diagnostics.isBetaTester
        )
    }

    private fun showDiagnosticDialog() {
        val fragment = SendDiagnosticDialogFragment().newInstance()
        // Request code 1 keeps this dialog apart from the theme dialog, which uses 0.
        fragment.setTargetFragment(this@AppInfoFragment, 1)
        fragment.show(parentFragmentManager, "sendDiagnosticDialog")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        with(views) {
            // Detaching lets the RecyclerView drop its observer on the injected adapter, which
            // lives as long as the fragment rather than the view.
            settingsList.adapter = null
        }
    }

    override fun onPause() {
        super.onPause()
        // clear() disposes the held subscriptions but keeps the container usable for the next
        // resume.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        // The settings are rebuilt on every resume, so a newly installed email or store app shows
        // up after the user returns to this screen.
        populateSettings()
        // The click listener is set again on each resume; it dispatches each ClickEvent to a
        // dialog or a navigation action.
        settingsAdapter.setClickListener {
            when (it) {
                is ClickEvent.SendDiagnosticDataClick -> showDiagnosticDialog()
                is ClickEvent.FeedbackClick -> createNavigationHelper().navigateById(R.id.action_appInfo_to_giveFeedbackFragment)
                is ClickEvent.ThemeClick -> {
                    // The theme dialog is keyed by the preference key string and uses request code
                    // 0.
                    val fragment = AppThemeListPreferenceDialogFragment.newInstance(resources.getString(R.string.settings_app_theme_preference_key))
                    fragment.setTargetFragment(this@AppInfoFragment, 0)
                    fragment.show(parentFragmentManager, "AppThemeListPreferenceDialogFragmentTag")
                }
                ClickEvent.BetaTroubleshootingClick -> {
                    createNavigationHelper().navigateToDirections(AppInfoFragmentDirections.toBetaTroubleshootingFragment())
                }
                else -> {
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(views) {

            // The adapter is attached here, but its rows come from populateSettings in onResume,
            // which runs later.
            settingsList.adapter = settingsAdapter
            settingsList.layoutManager = LinearLayoutManager(context)
            settingsList.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

            toolbar.setNavigationOnClickListener {
                this@AppInfoFragment.createNavigationHelper().navigateUp()
            }
        }
    }

    /**
     * Builds a body of the trimmed account text, a blank line and the customer-id label, then
     * starts an email intent with the attachments.
     */
    private fun sendDiagnosticsEmail(customerId: String?) {
        val customerIdText = getString(R.string.customer_id_label, customerId)

        val email = getString(R.string.diagnostic_data_send_to_email_address)
        val subject = resources.getString(R.string.label_diagnostic_data)
        val body = with(StringBuilder()) {
            append(account.toTrimmedString())
            appendLine()
            appendLine()
            append(customerIdText)
        }.toString()

        val attachments = attachments.items

        // With no attachments no intent is started and nothing is shown to the user.
        if (attachments.isNotEmpty()) {
            val i = Intent(Intent.ACTION_SEND_MULTIPLE)

            i.type = "message/rfc822"
            // Lets the receiving email app read the content URIs passed in EXTRA_STREAM.
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // A blank configured address is dropped, which leaves an empty recipient array.
            i.putExtra(Intent.EXTRA_EMAIL, listOf(email).filter { it.isNotBlank() }.toTypedArray())
            i.putExtra(Intent.EXTRA_SUBJECT, subject)
            i.putExtra(Intent.EXTRA_TEXT, body)
            i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(attachments))

            try {
                startActivity(i)
            } catch (e: ActivityNotFoundException) {
                // The catch logs the missing handler instead of crashing.
                Logger2.e(e, "No email client")
            }
        }
    }
}
