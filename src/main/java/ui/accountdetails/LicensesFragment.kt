/*
 * Shows the legal section of account settings and routes each tapped row to where it leads.
 * onViewCreated wires the toolbar and three rows to handler methods. The data and software rows
 * navigate by action id through a navigation helper, and back navigates up. The license agreement
 * row launches the legal gateway activity for the app EULA.
 */
package ui.accountdetails

import android.app.Activity
import android.os.Bundle
import android.view.View
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.AccountSectionLegalBinding
import com.garmin.android.lib.legal.LegalDocumentEnum
import com.garmin.android.lib.legal.LegalGatewayActivity
import javax.inject.Inject
import ui.createNavigationHelper
import ui.viewBindingDelegate
import util.ChinaEnvironmentChecker
import util.LegacyAuthRepository

/**
 * Parent fragment for the rest of the license information fragments such as Data & Software
 */
class LicensesFragment : BaseFragment(R.layout.account_section_legal) {

    /**
     * views reads through this delegate, so it is only touched once the view exists, from
     * onViewCreated or from the click handlers set there.
     */
    private val viewsDelegate = viewBindingDelegate(AccountSectionLegalBinding::bind)
    private val views by viewsDelegate

    @Inject
    lateinit var injectedPreferences: LegacyAuthRepository

    companion object {
        /**
         * Request code passed to the EULA launch in showEulaActivity.
         */
        private const val LICENSE_AGREEMENT_ACTIVITY_CODE = 123
    }

    /**
     * Each handler takes a View so it fits the click listener signature when passed as a method
     * reference in onViewCreated.
     */
    fun onDataLicensesClicked(view: View) {
        createNavigationHelper()
            .navigateById(R.id.action_licenses_to_dataLicenses)
    }

    fun onSoftwareLicensesClicked(view: View) {
        createNavigationHelper()
            .navigateById(R.id.action_licenses_to_softwareLicenses)
    }

    fun onBackClicked(view: View) {
        createNavigationHelper()
            .navigateUp()
    }

    fun onLicenseAgreementClicked(view: View) {
        showEulaActivity()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached here rather than earlier because the binding needs the created
        // view.
        views.toolbar.setNavigationOnClickListener(::onBackClicked)
        views.licenseAgreement.setOnClickListener(::onLicenseAgreementClicked)
        views.dataLicenses.setOnClickListener(::onDataLicensesClicked)
        views.softwareLicenses.setOnClickListener(::onSoftwareLicensesClicked)
    }

    private fun showEulaActivity() {
        // The cast throws if the fragment has no activity, so this runs only from a click while
        // shown. The region flag is read at the moment of launch.
        LegalGatewayActivity.startForResult(
            activity as Activity,
            LICENSE_AGREEMENT_ACTIVITY_CODE,
            LegalDocumentEnum.APP_EULA,
            ChinaEnvironmentChecker.isChinaEnvironment(),
            false,
            null,
            true
        )

    }
}
