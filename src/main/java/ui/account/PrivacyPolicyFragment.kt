/*
 * Shows a privacy-policy link and an accept toggle, with the Next button enabled only while the
 * toggle is checked. Tapping the link opens the legal document screen. Next reports accepted or
 * declined to the host activity according to the toggle, and toolbar navigation always reports
 * declined. Reports reach the activity only when it implements Callback; otherwise the taps do
 * nothing.
 */
package ui.account

import android.app.Activity
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.FragmentChinesePrivacyPolicyBinding
import com.garmin.android.lib.legal.LegalDocumentEnum
import com.garmin.android.lib.legal.LegalGatewayActivity
import ui.viewBindingDelegate
import util.ChinaEnvironmentChecker

/**
 * A fragment that shows the privacy policy link and a toggle to accept it.
 * The activity can listen for callbacks on declined/accepted to initiate the next step.
 */
class PrivacyPolicyFragment : BaseFragment(R.layout.fragment_chinese_privacy_policy) {
    val views by viewBindingDelegate(FragmentChinesePrivacyPolicyBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindViews(views, savedInstanceState)
    }

    fun bindViews(views: FragmentChinesePrivacyPolicyBinding, savedInstanceState: Bundle?) = with(views) {
        linkAndToggle.link.text = this@PrivacyPolicyFragment.getString(R.string.label_privacy_policy_disclaimer_alpha)
        // The underline flag is OR-ed in so existing paint flags are kept.
        linkAndToggle.link.paintFlags = linkAndToggle.link.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        linkAndToggle.link.setOnClickListener {
            LegalGatewayActivity.startForResult(
                activity as Activity,
                123,
                LegalDocumentEnum.GARMIN_OUTDOOR_PRIVACY_POLICY,
                ChinaEnvironmentChecker.isChinaEnvironment(),
                false
            )
        }

        toolbar.setNavigationOnClickListener {
            callback?.onDeclined()
        }

        nextButton.setOnClickListener {
            if (linkAndToggle.toggle.isChecked) {
                callback?.onAccepted()
            } else {
                callback?.onDeclined()
            }
        }

        // On restore the toggle keeps its saved state; the listener is attached afterwards, so
        // this reset does not fire it.
        if (savedInstanceState == null) {
            // start unchecked
            linkAndToggle.toggle.isChecked = false
        }

        linkAndToggle.toggle.setOnCheckedChangeListener { _, _ ->
            updateNextButton(views)
        }

        linkAndToggle.toggle.text = this@PrivacyPolicyFragment.getString(R.string.label_accept_privacy_policy_alpha)
        linkAndToggle.toggle.paintFlags = linkAndToggle.toggle.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // Syncs the button with the reset or restored toggle, because the listener only fires on
        // later changes.
        updateNextButton(views)
    }

    fun updateNextButton(views: FragmentChinesePrivacyPolicyBinding) = with(views) {
        nextButton.isEnabled = linkAndToggle.toggle.isChecked
    }

    val callback: Callback?
        get() {
            // Read on each access, so it is null while the fragment is detached or when the
            // activity does not implement Callback.
            return (activity as? Callback)
        }

    interface Callback {
        /** User declined the privacy policy */
        fun onDeclined()

        /** User accepted the privacy policy */
        fun onAccepted()
    }

    companion object {
        fun newInstance() = PrivacyPolicyFragment()
    }
}
