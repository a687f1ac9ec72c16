/*
 * Screen for typing a Wi-Fi password. The text starts from saved state, else the intent's
 * passwordKey extra. A toggle switches the field between plain and masked display. Every finish
 * returns RESULT_OK with the current text under passwordKey, which AddEditNetworkActivity reads
 * back.
 */
package com.garmin.androiddynamicsettings.app.features.wifi.presenter

import android.content.Intent
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.widget.ImageView
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledEditText
import com.garmin.androiddynamicsettings.app.presentationlayer.SettingsBaseActivity
import res.R

class EnterPasswordActivity : SettingsBaseActivity() {

    private lateinit var passwordInput: StyledEditText
    private lateinit var visibilityIndicator: ImageView

    /**
     * Starts visible, and onCreate overwrites it from saved state.
     */
    private var isPasswordVisible = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enter_password)
        setActionBar(resources.getString(R.string.wifi_password))

        passwordInput = findViewById(R.id.password_value)
        visibilityIndicator = findViewById(R.id.visibility_indicator)

        passwordInput.hint = getString(R.string.wifi_password_hint)

        passwordInput.requestFocus()

        visibilityIndicator.setOnClickListener {
            isPasswordVisible = !isPasswordVisible
            updateViews()
        }

        passwordInput.setText(
                savedInstanceState?.getString(passwordKey)
                        ?: intent?.getStringExtra(passwordKey))

        // With saved state present, a missing key reads as false. The default of true applies only
        // on first creation.
        isPasswordVisible = savedInstanceState?.getBoolean(showPasswordKey) ?: true

        updateViews()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(passwordKey, passwordInput.text.toString())
        outState.putBoolean(showPasswordKey, isPasswordVisible)
        super.onSaveInstanceState(outState)
    }

    /**
     * Overriding finish makes back, cancel and confirm all return the current text, even when it
     * is empty.
     */
    override fun finish() {
        val dataIntent = Intent()
        dataIntent.putExtra(passwordKey, passwordInput.text.toString())
        setResult(RESULT_OK, dataIntent)
        super.finish()
    }

    fun updateViews() {
        // A null transformation shows plain text, and PasswordTransformationMethod masks it.
        passwordInput.transformationMethod =
                if (isPasswordVisible) {
                    null
                } else {
                    PasswordTransformationMethod()
                }

        visibilityIndicator.setImageResource(
                if (isPasswordVisible) {
                    R.drawable.ic_password_shown
                } else {
                    R.drawable.ic_password_hidden
                })
    }

    companion object {
        /**
         * Public so the caller can write the initial password and read the result under the same
         * key.
         */
        const val passwordKey = "passwordKey"
        private const val showPasswordKey = "showPasswordKey"
    }
}
