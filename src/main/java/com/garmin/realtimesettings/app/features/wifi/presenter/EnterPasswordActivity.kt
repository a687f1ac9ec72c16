/*
 * Lets the user type a Wi-Fi password and hands it back to the caller as an extra under
 * passwordKey. Callers build the launch intent with getIntent, which seeds the field. onCreate
 * restores the typed text and the visibility flag from saved state, falling back to the intent
 * extra. updateViews keeps the field masking and the toggle icon in step with showPassword. finish
 * returns the current text with RESULT_OK.
 */
package com.garmin.realtimesettings.app.features.wifi.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.widget.ImageView
import com.garmin.realtimesettings.R
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledEditText
import com.garmin.realtimesettings.app.presentationlayer.SettingsBaseActivity

class EnterPasswordActivity : SettingsBaseActivity() {
    private lateinit var passwordValue: StyledEditText
    private lateinit var visibilityIndicator: ImageView

    /**
     * True means the password is shown in plain text. It starts out unmasked unless a saved state
     * says otherwise.
     */
    private var showPassword = true

    private fun updateViews() {
        // A null transformation method shows the raw characters, and PasswordTransformationMethod
        // masks them.
        passwordValue.transformationMethod =
            if (showPassword) null else PasswordTransformationMethod()
        visibilityIndicator.setImageResource(if (showPassword) R.drawable.rts_ic_visibility_off else R.drawable.rts_ic_visibility)
    }

    override fun finish() {
        // This runs on every finish, including back navigation, so the caller always gets the
        // current text with RESULT_OK.
        val data = Intent().putExtra(passwordKey, passwordValue.text.toString())
        setResult(Activity.RESULT_OK, data)
        super.finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.run {
            putString(passwordKey, passwordValue.text.toString())
            putBoolean(showPasswordKey, showPassword)
            super.onSaveInstanceState(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.rts_enter_password)
        setActionBar(resources.getString(R.string.wifi_password))

        passwordValue = findViewById(R.id.password_value)
        visibilityIndicator = findViewById(R.id.visibility_indicator)

        passwordValue.hint = getString(R.string.enter_password)
        passwordValue.requestFocus()

        visibilityIndicator.setOnClickListener {
            showPassword = !showPassword
            updateViews()
        }

        // The saved text takes precedence over the launch extra, so edits survive recreation such
        // as rotation.
        val savedPassword = savedInstanceState?.getString(passwordKey)

        passwordValue.setText(
            savedPassword ?: intent?.getStringExtra(passwordKey))

        // The flag defaults to true only on a fresh start, because the saved bundle always carries
        // the key written in onSaveInstanceState.
        showPassword = savedInstanceState?.getBoolean(showPasswordKey) ?: true

        // This must come after the flag is restored, otherwise the field and icon would reflect
        // the default rather than the saved state.
        updateViews()
    }

    companion object {
        const val passwordKey = "passwordKey"
        private const val showPasswordKey = "showPasswordKey"

        /**
         * A null password leaves the field empty, since setText receives null.
         */
        fun getIntent(context: Context, password: String?): Intent {
            return Intent(context, EnterPasswordActivity::class.java).apply {
                putExtra(passwordKey, password)
            }
        }
    }
}
