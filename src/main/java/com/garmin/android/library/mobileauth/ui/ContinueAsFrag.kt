/*
 * Shows a screen that lets the user continue with a known account or switch accounts, forwarding
 * both choices to fragListener. In onViewCreated the content is hidden and a spinner shown while a
 * background Completable on the IO scheduler fills in the account name and downloads the profile
 * image, then reveals the content on the UI thread. The downloaded image is decoded into a
 * bordered circular bitmap; an empty URL, no network or any exception shows the default avatar and
 * tags the image view with tagAvatarDefault instead. onResume passes current network availability
 * to enableDisableButtons, which toggles click handlers and retries the download while that tag is
 * set.
 */
package com.garmin.android.library.mobileauth.ui

import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.R
import com.garmin.android.library.mobileauth.util.safelyRunOnUiThread
import com.google.firebase.perf.network.FirebasePerfUrlConnection

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.net.UnknownHostException

import org.slf4j.Logger

internal class ContinueAsFrag : MobileAuthCyclicBgCapableFrag() {
    private lateinit var accountText: TextView
    private lateinit var continueButton: Button

    /**
     * Shared by the continue button and the profile image, so tapping either one forwards to
     * fragListener.onClickContinue.
     */
    private val continueListener = View.OnClickListener {
        fragListener.onClickContinue()
    }

    private lateinit var profileImage: ImageView
    private lateinit var progressBar: ProgressBar
    private lateinit var switchAccountButton: Button

    private val switchAccountListener = View.OnClickListener {
        fragListener.onClickSwitchAccounts()
    }
    /**
     * Collects the background subscriptions started in onViewCreated and enableDisableButtons so
     * onDestroyView can drop any still-pending work.
     */
    private val rxJavaDisposables = CompositeDisposable()

    private val logger: Logger by lazy {
        MobileAuthUtil.getMALogger("ContinueAsFrag")
    }

    /**
     * Helper method to display an account profile image.
     *
     * @param customerImageURL The account profile image URL.
     */
    private fun displayCustomerImage(customerImageURL: String?) {
        // Any failure falls back to the default avatar.
        try {
            // A null or empty URL goes straight to the default avatar without opening any
            // connection.
            if (TextUtils.isEmpty(customerImageURL)) {
                displayCustomerImageAsDefaultAvatar()
                return
            }

            // Only download the image if the network is connected.
            val context = requireContext()
            if (!MobileAuthUtil.isNetworkAvailable(context)) {
                displayCustomerImageAsDefaultAvatar()
                return
            }

            val url = URL(customerImageURL)
            // Declared outside the inner try so the finally block can still disconnect it when
            // opening or reading the stream throws.
            var urlConnection: URLConnection? = null
            val bm = try {
                urlConnection = FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection
                // Use Kotlin's 'use' extension function.
                urlConnection.getInputStream().use { inputStream ->
                    val decoded = BitmapFactory.decodeStream(inputStream)
                    // If unable to retrieve the image for whatever reason, do not update the image view.
                    activity?.let {
                        MobileAuthUtil.createBorderedCircularBitmap(
                            decoded,
                            2.0f, it
                        )
                    }
                }
            } finally {
                // Only HTTP connections are disconnected, and errors from disconnect are swallowed
                // so they cannot replace an exception already leaving the try block.
                if (urlConnection is HttpURLConnection) {
                    try {
                        urlConnection.disconnect()
                    } catch (throwable: Throwable) {
                        // Ignored.
                    }
                }
            }

            // The download and decoding run on the calling thread, which is the IO scheduler for
            // both callers; only the view update is posted to the UI thread.
            bm?.let {
                safelyRunOnUiThread {
                    profileImage.run {
                        setImageBitmap(it)
                        // Clearing the tag marks the real image as shown, so enableDisableButtons
                        // stops starting new downloads.
                        tag = ""
                    }
                }
            }

        } catch (unknownHostException: UnknownHostException) {
            // An unresolvable host is logged at warn level and any other failure at error level;
            // both end with the default avatar.
            displayCustomerImageAsDefaultAvatar()
            logger.warn("displayCustomerImage", unknownHostException)
        } catch (throwable: Throwable) {
            displayCustomerImageAsDefaultAvatar()
            logger.error("displayCustomerImage", throwable)
        }
    }

    /**
     * Marker stored in the profile image's tag while the default avatar is shown;
     * enableDisableButtons compares against it to decide whether to retry the download.
     */
    private val tagAvatarDefault = "avatar_default"

    private fun displayCustomerImageAsDefaultAvatar() {
        safelyRunOnUiThread {
            profileImage.run {
                setBackgroundResource(R.drawable.mobileauth_avatar_default)
                tag = tagAvatarDefault
            }
        }
    }

    /**
     * Handles the logic for showing the main screen content.
     *
     * @param show Set to true to set the view visibility to visible, else set to invisible.
     */
    private fun showContent(show: Boolean) {
        // INVISIBLE rather than GONE keeps the space for these views reserved, so the layout does
        // not shift when the content appears after loading.
        profileImage.visibility = if (show) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        accountText.visibility = if (show) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        continueButton.visibility = if (show) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        switchAccountButton.visibility = if (show) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
    }

    /**
     * Handles the logic for showing the loading screen.
     *
     * @param show Set to true to set the view visibility to visible, else set to gone.
     */
    private fun showLoading(show: Boolean) {
        // GONE removes the spinner from the layout entirely once loading ends.
        progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Enables/disables the fragment's buttons.
     */
    fun enableDisableButtons(enable: Boolean){
        continueButton.isEnabled = enable
        // Tapping the image acts as continue, so its listener follows the continue button's
        // enabled state.
        profileImage.setOnClickListener(if (enable) continueListener else null)
        // The retry runs for either value of enable; for example, onResume after the network
        // returns redownloads the image, and if the network is still missing displayCustomerImage
        // falls back to the default avatar again.
        profileImage.tag?.let {
            if (it == tagAvatarDefault) {
                rxJavaDisposables.add(
                    Completable.fromAction {
                        fragListener.garminAccount?.let {
                            displayCustomerImage(it.customerImageURL)
                        }
                    }
                        .subscribeOn(Schedulers.io())
                        .subscribe()
                )
            }
        }
        // The switch-account button is not disabled; only its click listener is removed or
        // restored.
        switchAccountButton.setOnClickListener(if (enable) switchAccountListener else null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.mobileauth_continue_as, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes the current subscriptions but leaves the container usable, so a recreated
        // view can add new work to it.
        rxJavaDisposables.clear()
    }

    /**
     * After the UI is displayed, have the network connection state in the UI match the actual network connection state.
     */
    override fun onResume() {
        super.onResume()
        safelyRunOnUiThread {
            val context = requireContext()
            // Buttons are enabled only while a network is available, re-evaluated on every resume.
            enableDisableButtons(MobileAuthUtil.isNetworkAvailable(context))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        accountText = view.findViewById(R.id.account_name)
        profileImage = view.findViewById(R.id.profile_image)
        profileImage.setOnClickListener(continueListener)
        progressBar = view.findViewById(R.id.progress_bar)
        continueButton = view.findViewById(R.id.continue_button)
        continueButton.setOnClickListener(continueListener)
        switchAccountButton = view.findViewById(R.id.switch_account_button)
        switchAccountButton.setOnClickListener(switchAccountListener)
        // The flag comes from a string resource and is compared case-insensitively, so "TRUE" or
        // "True" also turn the skip option on.
        val ssoAllowSkipSignInOnContinueScreen = getString(R.string.ssoAllowSkipSignInOnContinueScreen)
        if (ssoAllowSkipSignInOnContinueScreen.equals("true", ignoreCase = true)) {
            // Blank text counts as absent, so the skip link stays hidden unless non-blank text is
            // configured; the text is trimmed before display.
            val skipText: String? = getString(R.string.ssoSkipSignInText).ifBlank { null }
            if (skipText != null) {
                (view.findViewById<View>(R.id.skip_text) as TextView).apply {
                    text = skipText.trim()
                    setOnClickListener {
                        fragListener.onClickSkipSignIn()
                    }
                }.visibility = View.VISIBLE
            }
        }

        // Content stays hidden and the spinner visible until the background load below finishes.
        showContent(false)
        showLoading(true)

        rxJavaDisposables.add(
            Completable.fromAction {
                // The finally block reveals the content even when there is no account or the load
                // throws.
                try {
                    fragListener.garminAccount?.let {
                        safelyRunOnUiThread {
                            // The name is set on the UI thread, while the image download that
                            // follows stays on the IO thread.
                            accountText.setText(
                                getString(
                                    R.string.ssoSignInAsUserText,
                                    it.customerName
                                )
                            )
                        }

                        // Now load the account profile image.
                        displayCustomerImage(it.customerImageURL)
                    }
                } finally {
                    safelyRunOnUiThread {
                        showLoading(false)
                        showContent(true)
                    }
                }
            }
                .subscribeOn(Schedulers.io())
                .subscribe()
        )
    }
}
