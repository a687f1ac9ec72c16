/*
 * Decides where the app goes at launch: to mobile sign-in, to the account validator, or on to the
 * main screen. Each resume resets the map zoom and asks the view model to evaluate credentials,
 * and the result observed in onCreate picks the route. Sign-in and validation run as activities
 * for result; their outcome leads to a retried evaluation, the main screen, a sign-out or
 * finishing. The launching intent's extras, shared URI and data are packed by buildInputParameters
 * into every navigation.
 */
package ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.garmin.account.AccountManager
import com.garmin.account.AccessTokenUiModel
import com.garmin.account.ExploreAccountType
import com.garmin.account.toAccountType
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.ui.AuthenticationActivity
import com.garmin.android.apps.explore.R
import com.garmin.util.EnvironmentCheck
import base.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger2
import ui.SplashScreenActivityViewModel.EvaluationResult
import ui.account.creation.AccountValidatorActivity
import ui.devices.ExploreAccountService
import ui.devices.GetRegisteredDevicesWorker
import ui.devices.wifi.GetExploreDevicesWorker
import ui.map.MapSettingsRepository
import util.LegacyAuthRepository
import util.getShareUri
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

internal class SplashScreenActivity : BaseActivity() {

    private val disposables = CompositeDisposable()

    @Inject
    lateinit var accountService: ExploreAccountService

    @Inject
    lateinit var accessTokenRetriever: AccountManager.ExploreAccessTokenRetriever

    @Inject
    lateinit var devicesRequester: GetExploreDevicesWorker.Requester

    @Inject
    lateinit var registeredDevicesWorkerFactory: GetRegisteredDevicesWorker.Factory

    @Inject
    lateinit var mapSettingsRepository: MapSettingsRepository

    @Inject
    lateinit var utilHelper: LegacyAuthRepository

    @Inject
    lateinit var viewModelFactory: SplashScreenActivityDependencies

    @Inject
    lateinit var accountManager: AccountManager

    @Inject
    lateinit var appLaunchHelper: AppLaunchHelper

    /**
     * Built lazily on first access in onCreate, so the injected viewModelFactory must already be
     * set then, or the lateinit read throws.
     */
    private val viewModel: SplashScreenActivityViewModel by viewModels {
        viewModelFactory.createViewModelFactory()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val status = EnvironmentCheck.getStatus(this)

        // The activity finishes when status has the 2 bit set, when the environment is not
        // supported, or when isReady returns true.
        if ((status and 2) != 0 ||
            !EnvironmentCheck.isSupported(this) ||
            EnvironmentCheck.isReady(this)
        ) {
            Logger2.c("Robot detected")
            finish()
        }

        viewModel.evaluationResult.observe(this) {
            // Only a non-null take() result is routed; a null leads to no navigation.
            val evaluationResult = it.take()
            evaluationResult?.also { result ->
                when (result) {
                    EvaluationResult.NAVIGATE_TO_MOBILE_AUTH -> launchMobileAuth()
                    EvaluationResult.NAVIGATE_TO_ACCOUNT_VALIDATOR -> {
                        navigateToAccountValidatorActivity()
                    }

                    EvaluationResult.NAVIGATE_TO_MAIN_ACTIVITY -> {
                        // The third argument is false on this path and true after the account
                        // validator returns OK.
                        val checkForDeviceRequest = isRequestTypeAllowed()
                        appLaunchHelper.navigateSafely(
                            this,
                            buildInputParameters(),
                            false,
                            checkForDeviceRequest,
                        )
                    }
                }
            }
        }
    }

    /**
     * Defaults to the Prod account type; only the validator path passes the stored account's type.
     * The shared URI is read only for ACTION_SEND, so an ACTION_VIEW intent gives sharedUri null
     * while intent.data is still passed.
     */
    private fun buildInputParameters(
        accountType: ExploreAccountType = ExploreAccountType.Prod,
    ): AppLaunchHelper.InputParameters {
        val garminAccountType = accountType.toAccountType()
        val partNumber = intent.getStringExtra("partNumber")
        val returnPackageName = intent.getStringExtra("returnPackageName")
        val returnIntentName = intent.getStringExtra("returnIntentName")
        val sharedUri = if (intent.action == Intent.ACTION_SEND) {
            intent.getShareUri()?.toString()
        } else {
            null
        }
        return AppLaunchHelper.InputParameters(
            garminAccountType,
            accountType,
            systemUnitId = null,
            partNumber,
            returnPackageName,
            returnIntentName,
            sharedUri,
            intent.data,
        )
    }

    private fun navigateToAccountValidatorActivity() {
        // Queues both device workers, then reads the active access token off the main thread; a
        // null token leads to mobile sign-in instead of the validator.
        lifecycleScope.launch(Dispatchers.Main) {
            registeredDevicesWorkerFactory.enqueue()
            devicesRequester.enqueueWork()
            // The active account is read on the IO dispatcher; the next screen is started on Main.
            val account = withContext(Dispatchers.IO) {
                accountManager
                accessTokenRetriever.getActiveAccessTokenWithTime()
            }
            account?.also {
                launchAccountValidator(it)
            } ?: launchMobileAuth()
        }
    }

    private fun launchAccountValidator(account: AccessTokenUiModel) {
        val inputParameters = buildInputParameters(account.exploreAccountType)
        startActivityForResult(
            AccountValidatorActivity.createIntent(
                this,
                inputParameters,
            ),
            REQUEST_CODE_EXPLORE_ACCOUNT_VALIDATION,
        )
    }

    private fun isRequestTypeAllowed(): Boolean {
        // requestType 200 or 300 gives true; a missing extra reads as -1 and gives false, and a
        // null intent gives null, which is also false.
        val value = intent?.getIntExtra("requestType", -1)
        return value in listOf(200, 300)
    }

    private fun launchMobileAuth() {
        AuthenticationActivity.startForResult(
            this,
            MOBILE_AUTH_SIGN_IN,
            resources.getBoolean(R.bool.show_mobile_auth_environment_selector),
        )
    }

    /**
     * Validator OK goes on to the main screen, validator cancel signs out, sign-in OK re-evaluates
     * with a forced refresh, and a failed sign-in or any other request code finishes the activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_EXPLORE_ACCOUNT_VALIDATION -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        val checkForDeviceRequest = isRequestTypeAllowed()
                        appLaunchHelper.navigateSafely(
                            this,
                            buildInputParameters(),
                            true,
                            checkForDeviceRequest,
                        )
                    }

                    RESULT_CANCELED -> {
                        AuthenticationHelper.signOut()
                    }
                }
            }

            MOBILE_AUTH_SIGN_IN -> {
                if (resultCode == Activity.RESULT_OK) {
                    viewModel.retry()
                } else {
                    finish()
                }
            }

            else -> {
                finish()
            }
        }
    }

    /**
     * Runs on every resume, including the return from sign-in or validation; the view model drops
     * a request while an evaluation is still running.
     */
    override fun onResume() {
        super.onResume()
        mapSettingsRepository.applyResetZoomLevelAtStartup(true)
        viewModel.evaluateCredentials()
    }

    override fun onPause() {
        super.onPause()
        disposables.clear()
    }

    companion object {
        private const val REQUEST_CODE_EXPLORE_ACCOUNT_VALIDATION = 3
        private const val MOBILE_AUTH_SIGN_IN = 7

        fun launch(context: Context) {
            // When called from the main activity (compared by class name), its intent data is
            // carried over; NEW_TASK with CLEAR_TASK starts the splash screen in a fresh task with
            // the existing task's activities removed.
            val intent = (if (context.javaClass.name == AppLaunchHelper.MAIN_ACTIVITY) (context as Activity).intent else null)
            val newIntent = android.content.Intent(context, SplashScreenActivity::class.java)
                .setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .setData(intent?.getData())
            context.startActivity(newIntent)
        }
    }
}
