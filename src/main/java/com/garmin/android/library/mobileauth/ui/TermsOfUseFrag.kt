/*
 * Shows the terms-of-use step that must be accepted before sign-in continues, and enables the Next
 * button only when the network is up, the EULA box is checked and, for sign-in flows that require
 * it, the minimum-age box is checked. onCreate reads the flow, and onViewCreated then wires the
 * checkboxes, the legal-document links and the privacy text. When the age box is shown, a
 * background lookup fetches a country-to-age JSON mapping and posts the resulting label back to
 * the UI thread. Checkbox changes, onResume and enableDisableButtons all call
 * checkNextButtonState. Approval and back navigation are handed to fragListener with the current
 * flow.
 */
package com.garmin.android.library.mobileauth.ui

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar
import com.garmin.android.lib.legal.LegalDocumentEnum
import com.garmin.android.lib.legal.LegalGatewayActivity
import com.garmin.android.library.geolocationrestapi.GeoLocationProperties
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.R
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.MobileAuthConfig
import com.garmin.android.library.mobileauth.util.readString
import com.garmin.android.library.mobileauth.util.safelyRunOnUiThread
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.util.Locale
import org.json.JSONObject

/**
 * @brief Fragment shown whenever there exists a need for the user to accept updated terms of use, prior to signing in.
 */
class TermsOfUseFrag : MobileAuthBgBlurCapableFrag(), CompoundButton.OnCheckedChangeListener {
    /**
     * Views are looked up in onViewCreated, so every !! on them assumes that method has already
     * run.
     */
    private var contentHolder: View? = null
    private var eulaCheckBox: CheckBox? = null
    private var ageCheckBox: CheckBox? = null
    private var privacyUIComponent: TextView? = null
    private var eulaButton: Button? = null
    private var buttonNext: Button? = null
    /**
     * Set once in onCreate from ARG_FLOW; it decides whether age confirmation applies.
     */
    private var flow: Flow? = null
    @ColorInt
    private var textColor: Int? = null
    private var progressBar: ProgressBar? = null
    private var mobileAuthConfig: MobileAuthConfig? = null
    private val rxJavaDisposables = CompositeDisposable()
    private var ageCheckBoxProgress: ContentLoadingProgressBar? = null
    /**
     * Both ages start at DEFAULT_AGE and are replaced only by non-empty values from the downloaded
     * mapping; the IO thread writes them and the UI thread later formats them.
     */
    private var defaultAge: String = DEFAULT_AGE
    private var countryAge: String = DEFAULT_AGE

    private val logger by lazy {
        MobileAuthUtil.getMALogger("TermsOfUseFrag")
    }

    override fun constructToolbarTitle(): String = this.getString(R.string.ssoTouTitle)

    /**
     *
     * @param isNetworkAvailable if null, network availability is checked from connectivity info instead.
     */
    private fun allConditionsSatisfied(isNetworkAvailable: Boolean? = null): Boolean {
        // A non-null argument lets a caller that already knows the connectivity state skip a fresh
        // check.
        val networkAvailable = isNetworkAvailable ?: MobileAuthUtil.isNetworkAvailable(requireContext())

        if (!networkAvailable) {
            return false
        }

        if (!eulaCheckBox!!.isChecked) {
            return false
        }

        // Only SIGN_IN and CONTINUE_AS ask for age, and only when the config enables it. For
        // example, CREATE_ACCT with the EULA checked and the network up returns true even if the
        // age box is unchecked.
        val doesFlowDemandAgeConfirmation = flow == Flow.SIGN_IN || flow == Flow.CONTINUE_AS
        return if (doesFlowDemandAgeConfirmation) {
            if (mobileAuthConfig!!.shouldShowSignInMinimumAge) {
                ageCheckBox!!.isChecked
            } else {
                true
            }
        } else {
            true
        }
    }

    /**
     *
     * @param isNetworkAvailable if null, network availability is checked from connectivity info instead.
     */
    private fun checkNextButtonState(isNetworkAvailable: Boolean? = null) {
        buttonNext!!.isEnabled = allConditionsSatisfied(isNetworkAvailable)
    }

    private fun determineMinAgeText() {
        // The disposable is kept so onDestroyView can cancel a lookup that is still pending.
        rxJavaDisposables.add(
            Completable.fromAction {
                // The application context is taken because the fragment may be detached by the
                // time the IO thread runs. If it is already gone, the lookup is skipped and the
                // label stays hidden behind its spinner.
                val context = context?.applicationContext ?: return@fromAction

                // The locale's country is passed as the fallback value for the country lookup.
                val country = GeoLocationProperties.getCountry(context, Locale.getDefault().country)

                if (MobileAuthUtil.isNetworkAvailable(context)) {
                    try {
                        val url = when (AuthenticationHelper.getPreferredUserEnvironment()) {
                            GarminEnvironment.CHINA, GarminEnvironment.CHINA_TEST ->
                                URL("https://static.acme-cn.example/com.acme.sso/createAccount/countryAgeMapping.json")
                            else -> URL("https://static.acme.example/com.acme.sso/createAccount/countryAgeMapping.json")
                        }

                        // The finally block disconnects HTTP connections whether or not reading
                        // succeeds; a failure during disconnect is swallowed so that it cannot
                        // hide the result.
                        val urlConnection = FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection
                        val contents = try {
                            urlConnection.getInputStream().use {
                                it.readString()
                            }
                        } finally {
                            if (urlConnection is HttpURLConnection) {
                                try {
                                    urlConnection.disconnect()
                                } catch (t: Throwable) {
                                    // do not break the flow if this fails.
                                }
                            }
                        }

                        val jsonObj = JSONObject(contents)

                        // A missing or empty entry leaves the previous value in place, so the
                        // fallback age is still used.
                        val countryAgeTmp = jsonObj.optString(country, "")
                        if (!TextUtils.isEmpty(countryAgeTmp)) {
                            countryAge = countryAgeTmp
                        }

                        val defaultAgeTmp = jsonObj.optString("DEFAULT", "")
                        if (!TextUtils.isEmpty(defaultAgeTmp)) {
                            defaultAge = defaultAgeTmp
                        }

                        // The two-age wording is used only when the country resolves to "US" and
                        // its age differs from the default. For example, a DEFAULT of "16" with a
                        // US value of "13" gives the combined text, while every other case gets
                        // the single default-age text.
                        if (country == "US" && defaultAge != countryAge) {
                            setAgeTextDefaultAgeWithCountry()
                        } else {
                            setAgeTextDefaultAge()
                        }
                    } catch (t: Throwable) {
                        logger.error("determineMinAgeText", t)

                        // Without an AbstractBaseActivity host the error is only logged. Otherwise
                        // the handler receives two callbacks: one leaves the screen through
                        // onBackPressed, and the other shows the default-age text.
                        val mobileAuthInternalCallback = activity as? AbstractBaseActivity ?: return@fromAction
                        mobileAuthInternalCallback.handleCertificateException(t,
                            {
                                onBackPressed()
                            },
                            {
                                setAgeTextDefaultAge()
                            })
                    }
                } else {
                    setAgeTextDefaultAge()
                }
            }
                .subscribeOn(Schedulers.io())
                .subscribe()
        )
    }

    private fun initPrivacyPolicyText() {
        val privacyPolicyTextFromResource = getString(R.string.ssoPrivacyPolicyButtonText)
        val formattedString = getString(R.string.mobile_auth_privacy_statement, privacyPolicyTextFromResource)

        val restrictedRegionEasterEggAreaIdx = 0
        // This is the start index of the last occurrence of the policy label in the formatted
        // sentence, and it splits the text into two spans. For example, with "Read our Privacy
        // Policy" and the label "Privacy Policy", the value is 9: characters 0–9 get the hidden
        // span and 9–23 get the link.
        val restrictedRegionEasterEggAreaLen = formattedString.lastIndexOf(privacyPolicyTextFromResource, formattedString.length - 1, false)

        val easterEggSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Clicks count only in default mode, and the count lives in the companion, so it
                // persists across instances.
                if (AuthenticationHelper.isModeDefault()) {
                    privacyUIComponent!!.post {
                        if (!signinFallbackEasterEggEnabled) {
                            // Post-increment compares the old value, so the fifth click (count 4)
                            // enables the mode. Later clicks are ignored once the flag is set.
                            if (nbrEasterEggClicks++ >= 4) {
                                signinFallbackEasterEggEnabled = true
                                logger.warn("Signin fallback mode enabled. To undo, uninstall this app. For ACME testing only!")
                                val easterEggMsg = "Signin fallback mode enabled. To undo, uninstall this app. For ACME testing only!"
                                Toast.makeText(context, easterEggMsg, Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                }
            }

            // This span is drawn in the normal text colour without underline, so it looks like
            // plain text.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = textColor!!
                ds.isUnderlineText = false
            }
        }

        val policyLinkSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // If the configured enum name is missing or is not a valid constant, the
                // privacy-policy default is kept.
                var lde = LegalDocumentEnum.GARMIN_PRIVACY_POLICY

                try {
                    lde = LegalDocumentEnum.valueOf(mobileAuthConfig!!.privacyPolicyEnumName)
                } catch (e: Exception) {
                    // do nothing
                }

                launchLegalGateway(lde)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)

                ds.isUnderlineText = true
                ds.color = textColor!!
            }
        }

        val privacyPolicyText = SpannableStringBuilder(formattedString).also {
            it.setSpan(easterEggSpan, restrictedRegionEasterEggAreaIdx, restrictedRegionEasterEggAreaLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            it.setSpan(policyLinkSpan, restrictedRegionEasterEggAreaLen, formattedString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        privacyUIComponent!!.text = privacyPolicyText
        privacyUIComponent!!.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun launchLegalGateway(lde: LegalDocumentEnum) {
        // The network is checked at click time; without it a toast is shown and nothing is
        // launched.
        safelyRunOnUiThread {
            if (MobileAuthUtil.isNetworkAvailable(requireContext())) {
                val chinaEnvironment = fragListener.isChinaEnvironment
                // The gateway expects a landscape flag, so the portrait setting is inverted.
                val screenOrientationLandscape = !mobileAuthConfig!!.isScreenOrientationPortrait
                LegalGatewayActivity.startForResult(activity as Activity, 201, lde, chinaEnvironment, screenOrientationLandscape, null, mobileAuthConfig!!.launchLegalHttpsLinksExternally, getText(R.string.legal_host_app_name))
            } else {
                Toast.makeText(activity, R.string.txt_no_internet_connection, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun setAgeText(ageText: String) {
        // Posting to the checkbox lets callers on any thread update it. The spinner is hidden and
        // the box is shown together, so the box appears only once it has its label.
        ageCheckBox!!.post {
            ageCheckBox!!.text = ageText
            ageCheckBox!!.contentDescription = ageText
            ageCheckBoxProgress!!.hide()
            ageCheckBox!!.visibility = View.VISIBLE
        }
    }

    private fun setAgeTextDefaultAge() {
        safelyRunOnUiThread {
            val defaultTextFormatString = R.string.legal_page_minimum_age_limit_dynamic
            // Formats with defaultAge as it stands when the UI-thread block runs.
            val defaultText = requireContext().getString(defaultTextFormatString, defaultAge)
            setAgeText(defaultText)
        }
    }

    private fun setAgeTextDefaultAgeWithCountry() {
        safelyRunOnUiThread {
            val defaultTextFormatString = R.string.legal_page_minimum_age_limit_sign_in_dynamic
            val defaultText = requireContext().getString(defaultTextFormatString, defaultAge, countryAge)
            setAgeText(defaultText)
        }
    }

    /**
     *
     * @param[isNetworkAvailable] Network availability status.
     */
    fun enableDisableButtons(isNetworkAvailable: Boolean) {
        // This is the public entry point for updating the Next button with a known network state,
        // marshalled onto the UI thread.
        safelyRunOnUiThread {
            checkNextButtonState(isNetworkAvailable)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The config must be read here, before onCreate and onViewCreated, because the view setup
        // and the background options dereference it with !!.
        mobileAuthConfig = AuthenticationHelper.mobileAuthConfig
    }

    fun onBackPressed() {
        // Requires onCreate to have set the flow.
        fragListener.onTermsOfUseBackPressed(flow!!)
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Both checkboxes share this listener, and any toggle re-evaluates the whole condition.
        checkNextButtonState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments must include ARG_FLOW holding the name of a Flow constant; a missing or
        // unknown value throws here.
        flow = Flow.valueOf(requireArguments().getString(ARG_FLOW)!!)
        textColor = ContextCompat.getColor(requireContext(), R.color.ssoTouText)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.mobileauth_terms_of_use_screen, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() disposes the pending age lookup but keeps the container usable if the view is
        // recreated.
        rxJavaDisposables.clear()
    }

    override fun onResume() {
        super.onResume()
        // Re-checks on return to the screen, because connectivity may have changed while it was
        // paused.
        safelyRunOnUiThread {
            checkNextButtonState()
        }
    }

    override fun onToolbarBackPressed() {
        (activity as AuthenticationActivity).onBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // mutate() gives this view its own drawable state, so setting alpha to 0x33 (51 of 255)
        // does not fade other users of the same drawable.
        view.findViewById<View>(R.id.tos_divider_1).background.apply {
            mutate()
            alpha = 0x33
        }
        view.findViewById<View>(R.id.tos_divider_2).background.apply {
            mutate()
            alpha = 0x33
        }

        progressBar = view.findViewById(R.id.progress_bar)
        contentHolder = view.findViewById(R.id.terms_of_use_content_holder)
        buttonNext = contentHolder!!.findViewById(R.id.terms_of_use_button_next)

        // The content is hidden and the spinner is shown before the approval is handed to the
        // listener, which stops a second tap.
        buttonNext!!.setOnClickListener {
            contentHolder!!.visibility = View.INVISIBLE
            progressBar!!.visibility = View.VISIBLE
            fragListener.onTermsOfUseApproval(flow!!)
        }

        eulaButton = contentHolder!!.findViewById(R.id.tos_eula_button)

        eulaButton!!.setOnClickListener {
            launchLegalGateway(LegalDocumentEnum.APP_EULA)
        }

        eulaCheckBox = contentHolder!!.findViewById(R.id.tos_eula_checkbox)

        val eulaCheckbox: Drawable
        if (mobileAuthConfig!!.isDarkTheme) {
            eulaCheckbox = ContextCompat.getDrawable(requireContext(), R.drawable.mobileauth_checkbox_dark_theme)!!
        } else {
            eulaCheckbox = ContextCompat.getDrawable(requireContext(), R.drawable.mobileauth_checkbox_light_theme)!!
        }

        eulaCheckBox!!.buttonDrawable = eulaCheckbox

        eulaCheckBox!!.setOnCheckedChangeListener(this)

        // Same rule as allConditionsSatisfied; when it is false, ageCheckBox stays null and is
        // never dereferenced, because that method short-circuits in the same way.
        val doesFlowDemandAgeConfirmation = flow == Flow.SIGN_IN || flow == Flow.CONTINUE_AS

        if (doesFlowDemandAgeConfirmation) {
            if (mobileAuthConfig!!.shouldShowSignInMinimumAge) {
                ageCheckBox = contentHolder!!.findViewById(R.id.tos_age_checkbox)

                val checkbox_img: Drawable
                if (mobileAuthConfig!!.isDarkTheme) {
                    checkbox_img = ContextCompat.getDrawable(requireContext(), R.drawable.mobileauth_checkbox_dark_theme)!!
                } else {
                    checkbox_img = ContextCompat.getDrawable(requireContext(), R.drawable.mobileauth_checkbox_light_theme)!!
                }

                ageCheckBox!!.buttonDrawable = checkbox_img

                ageCheckBox!!.setOnCheckedChangeListener(this)

                ageCheckBoxProgress = contentHolder!!.findViewById(R.id.tos_age_checkbox_spinner)
                // The spinner covers the age label until setAgeText replaces it with the fetched
                // or default text.
                ageCheckBoxProgress!!.show()

                determineMinAgeText()
            }
        }

        privacyUIComponent = contentHolder!!.findViewById(R.id.tos_privacy_text)
        initPrivacyPolicyText()
        // Sets the initial enabled state once all listeners and views are wired.
        checkNextButtonState()
    }

    /**
     * Both background options come straight from the config captured in onAttach.
     */
    override fun shouldBlurBackgroundImage() = mobileAuthConfig!!.blurBackgroundImageOnLegalScreen

    override fun useBackgroundImage() = mobileAuthConfig!!.useBackgroundImageOnLegalScreen

    companion object {
        /**
         * The argument key whose string value is parsed in onCreate with Flow.valueOf.
         */
        const val ARG_FLOW = "arg.flow"

        private const val DEFAULT_AGE = "16"
        /**
         * Shared by every instance in the process, so clicks add up across screen visits until the
         * mode turns on.
         */
        private var nbrEasterEggClicks = 0

        /**
         * Once set, this stays true for the life of the process, because nothing in this class
         * resets it.
         */
        var signinFallbackEasterEggEnabled = false

        /**
         * SIGN_IN and CONTINUE_AS trigger the optional age confirmation; CREATE_ACCT needs only
         * the EULA.
         */
        enum class Flow {
            SIGN_IN,
            CREATE_ACCT,
            CONTINUE_AS
        }
    }
}
