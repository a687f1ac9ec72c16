/*
 * The activity verifies the account after login. It queues background work, logs in with a stored
 * access token when one exists, and turns events from the login flow controller into
 * AccountCreationState values kept in a BehaviorRelay. A second subscription on that relay swaps
 * the container fragment to match the current CreationStep. Fragment callbacks write the user's
 * choices (residence, privacy acceptance, region) back into that state and call retryVerification,
 * which resubmits the login through AccountManager.retryLogin. The state is saved in the instance
 * bundle, so a recreated activity resumes at the same step instead of restarting login, and
 * subscriptions live only between onResume and onPause.
 */
package ui.account.creation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import com.garmin.account.AccountManager
import com.garmin.account.AccountManager.ExploreAccessTokenRetriever
import com.garmin.account.Country
import com.garmin.account.ExploreAccountType
import com.garmin.account.GarminAccountType
import com.garmin.account.LoggedInStatus
import com.garmin.account.creation.LoginFlowController
import com.garmin.account.getServicesBaseUrl
import com.garmin.analytics.AnalyticsTracker
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.AccountValidatorActivityBinding
import com.garmin.android.lib.legal.LegalLocaleEnum
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.explore.cache.database.CountryCodeStore
import com.garmin.explore.deviceinteraction.gcm.GcmAppRemote
import com.garmin.util.EnvironmentCheck
import com.jakewharton.rxrelay2.BehaviorRelay
import devices.toUnitId
import geolocation.GarminCountryCodesWorker
import geolocation.GeolocationPreferences
import geolocation.WhereAmIUpdateWorker
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.Logger2
import map.preloadedmaps.PreloadedMapsWorker
import providers.ChinaFeatures
import ui.AppLaunchHelper
import ui.account.CountryListPage
import ui.account.CountrySettingsFragment
import ui.account.PrivacyPolicyFragment
import ui.account.creation.error.ErrorFragment
import ui.account.creation.region.RegionFragment
import ui.checkRequiredExtras
import ui.devices.ExploreAccountService
import ui.devices.wifi.GetExploreDevicesWorker
import ui.gpx.GpxFeature

/**
 * Verifies the signed-in account and shows the remaining account creation steps.
 */
class AccountValidatorActivity : BaseActivity(), CoroutineScope, CountrySettingsFragment.CountryPickerHost,
    PrivacyPolicyFragment.Callback {
    @Inject
    lateinit var countryCodesWorker: GarminCountryCodesWorker.CountryCodesScheduler

    @Inject
    lateinit var preloadedMapsWorker: PreloadedMapsWorker.WorkScheduler

    @Inject
    lateinit var whereAmIUpdateWorker: WhereAmIUpdateWorker.Scheduler

    @Inject
    lateinit var deviceSettings: ChinaFeatures

    @Inject
    lateinit var gcmAppRemote: GcmAppRemote

    @Inject
    lateinit var analytics: AnalyticsTracker

    @Inject
    lateinit var gpxFeature: GpxFeature

    @Inject
    lateinit var appLaunchHelper: AppLaunchHelper

    /**
     * Set in onCreate from the intent extra. The garminAccountType and exploreAccountType getters
     * and every retryLogin call read it, so it is unset if onCreate finished early.
     */
    lateinit var inputParameters: AppLaunchHelper.InputParameters

    @Inject
    lateinit var loginFlowController: LoginFlowController

    @Inject
    lateinit var accountManager: AccountManager

    @Inject
    lateinit var exploreAccountService: ExploreAccountService

    @Inject
    lateinit var accessTokenRetriever: ExploreAccessTokenRetriever

    @Inject
    lateinit var devicesRequester: GetExploreDevicesWorker.Requester

    @Inject
    lateinit var geolocationPreferences: GeolocationPreferences

    @Inject
    lateinit var database: CountryCodeStore

    /**
     * Created in onCreate only after the environment check passes. Each job logs out when it ends,
     * so cancelling it here, in onDestroy or in resetJobAndFinish also logs the account out.
     */
    private lateinit var job: Job
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job
    /**
     * Filled again on each onResume and emptied with clear() in onPause; clear() disposes the
     * current subscriptions but leaves the composite open for the next add.
     */
    private val disposables = CompositeDisposable()

    /**
     * Holds the latest state and replays it to each new subscriber, so subscriptions made on every
     * onResume get the current step at once. onCreate always seeds it before onResume, which the
     * non-null assertions below depend on.
     */
    private val stateRelay: BehaviorRelay<AccountCreationState> = BehaviorRelay.create()

    val garminAccountType: GarminAccountType
        get() = inputParameters.accountType

    val exploreAccountType: ExploreAccountType
        get() = inputParameters.exploreAccountType

    /**
     * A SupervisorJob keeps one failing child coroutine from cancelling its siblings.
     */
    private fun createJob(): Job = SupervisorJob().apply {
        // Log out once the job completes or is cancelled.
        invokeOnCompletion {
            accountManager.logout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The early return in onCreate leaves job unset, and reading an unset lateinit would
        // throw.
        if (::job.isInitialized) {
            job.cancel()
        }
    }

    override fun onBackPressed() {
        // Ignore back button when logging in.
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This check runs before the layout, the job or any worker is set up. On a match the
        // activity finishes without setting a result when the status masked with 2 is nonzero,
        // when isSupported is false, or when isReady is true.
        if ((EnvironmentCheck.getStatus(this) and 2) != 0 ||
            !EnvironmentCheck.isSupported(this) ||
            EnvironmentCheck.isReady(this)
        ) {
            Logger2.error("Robot detected")
            // Use default behavior upon detection of a robot.
            finish()
            return
        }

        val binding = AccountValidatorActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        job = createJob()
        // These three schedules are queued on every create that passes the check, including a
        // recreation after a configuration change.
        preloadedMapsWorker.enqueueWork()
        countryCodesWorker.enqueueCountryCodesWork()
        whereAmIUpdateWorker.enqueuePeriodicWork()

        // When the required extra is missing, the else branch finishes without setting
        // inputParameters or the relay.
        if (checkRequiredExtras(INPUT_PARAMETERS)) {
            inputParameters = intent.getParcelableExtra<AppLaunchHelper.InputParameters>(INPUT_PARAMETERS)
                ?: throw IllegalStateException()
            // No saved state means a fresh start: emit Started, try a stored-token login and seed
            // the step as Verifying. A restored state is pushed unchanged, and no login is started
            // again.
            savedInstanceState?.getParcelable<AccountCreationState>(ACCOUNT_CREATION_STATE).also {
                if (it == null) {
                    loginFlowController.loginFlow.onNext(LoginFlowController.Flow.Started)
                    // This runs on the IO dispatcher under lifecycleScope, not under job, so
                    // cancelling job does not stop a token login that is already running.
                    lifecycleScope.launch(Dispatchers.IO) {
                        val hasToken = accessTokenRetriever.getActiveAccessTokenWithTime()
                        // hasToken holds the stored token itself. When it is null no login is
                        // attempted, and the step stays Verifying until the controller emits
                        // something else.
                        if (hasToken != null) {
                            // Log in with the stored token
                            val context = AuthenticationHelper.getActiveAccount()
                            with(accountManager) {
                                login(hasToken, getServicesBaseUrl(context?.environment))
                            }
                        }
                    }
                    // The seed is pushed right after the launch without waiting for the coroutine,
                    // so the relay has a value before onResume subscribes.
                    stateRelay.accept(
                        AccountCreationState(
                            step = CreationStep.Verifying(),
                            exploreRegionCode = null,
                            eulaAccepted = true
                        )
                    )
                } else {
                    stateRelay.accept(it)
                }
            }
        } else {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()

        // Returning to the screen retries the two error steps that usually need an action outside
        // the app. Returning from the GCM app on NoRegisteredDevicesError, for example, submits
        // the login again with the stored token and UUID.
        when (val step = stateRelay.value?.step) {
            is CreationStep.Verifying -> {
                // no-op. already verifying
            }
            is CreationStep.NoRegisteredDevicesError -> {
                val loginState = step.retryLoginInfo.toLoginFlowState()
                retryVerification(loginState.accessTokenWithTime, loginState.accountUuid)
            }
            is CreationStep.LocationRequiredError -> {
                val loginState = step.retryLoginInfo.toLoginFlowState()
                retryVerification(loginState.accessTokenWithTime, loginState.accountUuid)
            }
            else -> {
                // no-op.
            }
        }

        // Only Idle flow events get through. switchMap drops the previous status stream each time
        // a new Idle arrives and follows the latest loggedInStatus instead.
        disposables.add(
            loginFlowController.loginFlow
                .filter { loginFlow -> loginFlow == LoginFlowController.Flow.Idle }
                .switchMap { loginFlow ->
                    accessTokenRetriever.loggedInStatus.map { loggedInStatus -> Pair(loggedInStatus, loginFlow) }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val status = it.first
                    if (it.second != LoginFlowController.Flow.Idle) {
                        return@subscribe
                    }
                    when {
                        // NotLoggedIn finishes only after validateAccount has cleared
                        // eulaAccepted; with the seeded value true it is ignored. Expired finishes
                        // as an error and Current as success.
                        status == LoggedInStatus.NotLoggedIn && !stateRelay.value!!.eulaAccepted -> finishCanceled()
                        status == LoggedInStatus.LoggedInExpired -> finishAfterError()
                        status == LoggedInStatus.LoggedInCurrent -> finishWithSuccess()
                    }
                }
        )

        // Map login flow events to creation steps
        disposables.add(
            loginFlowController.loginFlow
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    when (it) {
                        LoginFlowController.Flow.Started -> {
                            stateRelay.value?.let { stateRelay.accept(it.copy(step = CreationStep.Verifying())) }
                                ?: Logger2.error("Unexpectedly null BehaviorRelay")
                        }
                        is LoginFlowController.Flow.LocationRequired -> {
                            val loginFlowState = it.loginFlowState
                            // The region list starts as null, and the view subscription then keeps
                            // showing the verification fragment instead of the region picker.
                            val nextState = CreationStep.LocationRequiredError(loginFlowState.toRetryLoginInfo(), null)
                            stateRelay.value?.let { stateRelay.accept(it.copy(step = nextState)) }
                                ?: Logger2.error("Unexpectedly null BehaviorRelay")
                        }
                        is LoginFlowController.Flow.NoRegisteredDevices -> {
                            val loginFlowState = it.loginFlowState
                            val nextState = CreationStep.NoRegisteredDevicesError(loginFlowState.toRetryLoginInfo())
                            stateRelay.value?.let { stateRelay.accept(it.copy(step = nextState)) }
                                ?: Logger2.error("Unexpectedly null BehaviorRelay")
                        }
                        is LoginFlowController.Flow.VerifyResidence -> {
                            val loginFlowState = it.loginFlowState
                            val nextState = CreationStep.VerifyResidence(loginFlowState.toRetryLoginInfo())
                            stateRelay.value?.let { stateRelay.accept(it.copy(step = nextState)) }
                                ?: Logger2.error("Unexpectedly null BehaviorRelay")
                        }
                        is LoginFlowController.Flow.ChinesePrivacy -> {
                            val loginFlowState = it.loginFlowState
                            val nextState = CreationStep.ChinesePrivacyPolicy(loginFlowState.toRetryLoginInfo())
                            stateRelay.value?.let { stateRelay.accept(it.copy(step = nextState)) }
                                ?: Logger2.error("Unexpectedly null BehaviorRelay")
                        }
                        LoginFlowController.Flow.Unknown -> {
                            val nextState = CreationStep.UnknownError()
                            stateRelay.value?.let { stateRelay.accept(it.copy(step = nextState)) }
                                ?: Logger2.error("Unexpectedly null BehaviorRelay")
                        }
                        else -> {
                            // ignore.
                        }
                    }
                }
        )

        // Update Views
        disposables.add(
            stateRelay
                .map { it.step }
                .distinctUntilChanged()
                .subscribe {
                    when (it) {
                        is CreationStep.AccountMismatchError -> {
                            showAccountMismatchFragment(it)
                        }
                        is CreationStep.ChinesePrivacyPolicy -> {
                            showChinesePrivacyFragment()
                        }
                        is CreationStep.NoRegisteredDevicesError -> {
                            showNoRegisteredDevicesFragment(it)
                        }
                        is CreationStep.LocationRequiredError -> {
                            // A LocationRequiredError with a region list shows the picker; one
                            // without it, as emitted by the flow mapping above, shows
                            // verification.
                            if (it.regionList == null) {
                                showVerificationFragment()
                            } else {
                                showLocationRequiredFragment(it)
                            }
                        }
                        is CreationStep.VerifyResidence -> {
                            showResidenceFragment()
                        }
                        is CreationStep.UnknownError -> {
                            showUnknownErrorFragment()
                        }
                        is CreationStep.Verifying -> {
                            showVerificationFragment()
                        }
                    }
                }
        )

        // Pull in missing user profile ID
        disposables.add(
            stateRelay
                .map { it.step }
                .filter { it is CreationStep.NoRegisteredDevicesError && it.socialProfileId == null }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { step ->
                    val error = step as CreationStep.NoRegisteredDevicesError
                    stateRelay.value?.let { state ->
                        val userDetails = AuthenticationHelper.getActiveAccount()
                        val userProfileId = userDetails?.connectData?.userProfileID ?: -1L
                        stateRelay.accept(state.copy(step = error.copy(socialProfileId = userProfileId)))
                    } ?: Logger2.error("Unexpectedly null BehaviorRelay")
                }
        )
    }

    /**
     * The region code is stored first so that later retries through retryVerification reuse it.
     * Privacy acceptance defaults to false when the state is absent, and the unit ID is passed
     * only when systemUnitId is set.
     */
    fun registerAccount(accessTokenWithTime: AccountManager.AccessTokenWithTime, accountUuid: UUID, regionCode: String) {
        stateRelay.value?.let { stateRelay.accept(it.copy(exploreRegionCode = regionCode)) }
            ?: Logger2.error("Unexpectedly null BehaviorRelay")
        val accountType = garminAccountType
        val exploreType = exploreAccountType
        val residence = stateRelay.value?.residence
        val chinesePrivacyPolicyAccepted = stateRelay.value?.chinesePrivacyPolicyAccepted ?: false

        with(accountManager) { retryLogin(
            accessTokenWithTime,
            accountUuid,
            accountType,
            exploreType,
            regionCode,
            residence,
            chinesePrivacyPolicyAccepted,
            inputParameters.systemUnitId?.toUnitId()
        ) }
    }

    fun openGcmApp() {
        // This does nothing unless the current step is NoRegisteredDevicesError. It passes -1 when
        // the profile ID has not been filled in yet.
        val error = stateRelay.value!!.step as? CreationStep.NoRegisteredDevicesError
        if (error != null) {
            gcmAppRemote.launch(this, error.socialProfileId ?: -1L, deviceSettings.gcmConfig())
        }
    }

    fun retryVerification(accessTokenWithTime: AccountManager.AccessTokenWithTime, accountUuid: UUID) {
        // While the step is Verifying a second login is not submitted. Otherwise region, residence
        // and privacy acceptance come from the current state; this method does not change the step
        // itself.
        when (stateRelay.value!!.step) {
            is CreationStep.Verifying -> {
                // No-op
            }
            else -> {
                with(accountManager) { retryLogin(
                    accessTokenWithTime,
                    accountUuid,
                    garminAccountType,
                    exploreAccountType,
                    stateRelay.value!!.exploreRegionCode,
                    stateRelay.value!!.residence,
                    stateRelay.value!!.chinesePrivacyPolicyAccepted,
                    inputParameters.systemUnitId?.toUnitId()
                ) }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The saved state includes the current step, so onCreate restores it and skips starting a
        // new login.
        outState.putParcelable(ACCOUNT_CREATION_STATE, stateRelay.value)
        super.onSaveInstanceState(outState)
    }

    override fun onPause() {
        super.onPause()
        disposables.clear()
    }

    /**
     * Only a RESIDENCE pick made while the step carries retry login info has an effect. The
     * residence must be stored before retryVerification, which reads it from the relay.
     */
    override fun onCountrySelected(page: CountryListPage, country: Country) {
        val loginState = stateRelay.value?.step.let {
            (it as? CreationStep.RetryLoginInfoHolder)?.retryLoginInfo?.toLoginFlowState()
        }
        when {
            page == CountryListPage.RESIDENCE && loginState !== null -> {
                stateRelay.value?.let { stateRelay.accept(it.copy(residence = country)) }
                    ?: Logger2.error("Unexpectedly null BehaviorRelay")
                retryVerification(loginState.accessTokenWithTime, loginState.accountUuid)
            }
        }
    }

    override fun onLegalLocaleSelected(page: CountryListPage, locale: LegalLocaleEnum) {
        // No-Op
    }

    override fun onAccepted() {
        // This acts only when the current step is ChinesePrivacyPolicy. The flag is set before the
        // retry so that retryLogin receives true.
        val loginState = stateRelay.value?.step.let {
            (it as? CreationStep.ChinesePrivacyPolicy)?.retryLoginInfo?.toLoginFlowState()
        }
        if (loginState != null) {
            stateRelay.value?.let { stateRelay.accept(it.copy(chinesePrivacyPolicyAccepted = true)) }
                ?: Logger2.error("Unexpectedly null BehaviorRelay")
            retryVerification(loginState.accessTokenWithTime, loginState.accountUuid)
        }
    }

    override fun onDeclined() {
        // Declining deletes the account data and ends the activity through validateAccount.
        validateAccount()
    }

    override fun onBack() {
        // We don't individually handle anything here. Simply cancel the whole process.
        resetJobAndFinish()
    }

    /**
     * Cancels the running work, replaces the job and closes with an error result.
     */
    fun resetJobAndFinish() {
        // Cancelling runs the logout handler. The replacement job keeps coroutineContext usable
        // until onDestroy cancels it, which logs out again.
        job.cancel()
        job = createJob()
        finishAfterError()
    }

    /**
     * Every show method returns early when its tag is already present, so repeated emissions of a
     * step do not recreate the fragment. Three methods share ERROR_FRAGMENT_TAG, so while one
     * error fragment is showing, a different error mode leaves it in place.
     */
    private fun hasFragmentWithTag(tag: String): Boolean {
        return supportFragmentManager.findFragmentByTag(tag) != null
    }

    private fun showNoRegisteredDevicesFragment(err: CreationStep.NoRegisteredDevicesError) {
        if (hasFragmentWithTag(ERROR_FRAGMENT_TAG)) {
            return
        }
        replaceFragment(
            ErrorFragment.create(
                ErrorMode.NO_REGISTERED_DEVICES,
                err.retryLoginInfo.toLoginFlowState()
            ),
            ERROR_FRAGMENT_TAG
        )
    }

    private fun showAccountMismatchFragment(err: CreationStep.AccountMismatchError) {
        if (hasFragmentWithTag(ERROR_FRAGMENT_TAG)) {
            return
        }
        replaceFragment(
            ErrorFragment.create(
                ErrorMode.ACCOUNT_MISMATCH,
                err.retryLoginInfo.toLoginFlowState()
            ),
            ERROR_FRAGMENT_TAG
        )
    }

    private fun showChinesePrivacyFragment() {
        if (hasFragmentWithTag(CHINESE_PRIVACY_POLICY_FRAGMENT_TAG)) {
            return
        }
        replaceFragment(
            PrivacyPolicyFragment.newInstance(),
            CHINESE_PRIVACY_POLICY_FRAGMENT_TAG
        )
    }

    private fun showUnknownErrorFragment() {
        if (hasFragmentWithTag(ERROR_FRAGMENT_TAG)) {
            return
        }
        replaceFragment(ErrorFragment.create(ErrorMode.UNKNOWN), ERROR_FRAGMENT_TAG)
    }

    private fun showVerificationFragment() {
        if (hasFragmentWithTag(VERIFICATION_FRAGMENT_TAG)) {
            return
        }
        replaceFragment(VerificationFragment.create(), VERIFICATION_FRAGMENT_TAG)
    }

    private fun showResidenceFragment() {
        if (hasFragmentWithTag(RESIDENCE_FRAGMENT_TAG)) {
            return
        }
        replaceFragment(CountrySettingsFragment.newInstance(CountryListPage.RESIDENCE), RESIDENCE_FRAGMENT_TAG)
    }

    private fun showLocationRequiredFragment(err: CreationStep.LocationRequiredError) {
        if (hasFragmentWithTag(LOCATION_FRAGMENT_TAG)) {
            return
        }
        replaceFragment(RegionFragment.newInstance(err), LOCATION_FRAGMENT_TAG)
    }

    /**
     * replace() removes the fragment currently in the container, so the previous step's tag stops
     * matching once the transaction runs. commit() runs that transaction later, not immediately.
     */
    private fun replaceFragment(fragment: Fragment, tag: String) {
        with(supportFragmentManager.beginTransaction()) {
            replace(R.id.accountCreationContainer, fragment, tag)
            commit()
        }
    }

    /**
     * Deletes the account data, resets the EULA acceptance and cancels the login.
     */
    fun validateAccount() {
        // deleteAll runs on the IO scheduler. After it completes, the two runnables run in order
        // on the main thread: eulaAccepted is cleared first, then the job is reset and the
        // activity finishes.
        exploreAccountService
            .deleteAll()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .andThen(Completable.fromRunnable {
                stateRelay.value?.let { stateRelay.accept(it.copy(eulaAccepted = false)) }
                    ?: Logger2.error("Unexpectedly null BehaviorRelay")
            })
            .andThen(Completable.fromRunnable {
                resetJobAndFinish()
            })
            .subscribe()
    }

    /**
     * Both this and finishAfterError set RESULT_CANCELED, so the caller sees the same result code
     * for a cancel and an error.
     */
    private fun finishCanceled() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun finishAfterError() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Reached only from the status subscription, when the login flow is Idle and the status is
     * LoggedInCurrent.
     */
    private fun finishWithSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object IntentBuilder {
        /**
         * These are the intent and bundle keys and the fragment tags; each show method looks up
         * its own tag.
         */
        private const val INPUT_PARAMETERS = "INPUT_PARAMETERS"
        private const val ACCOUNT_CREATION_STATE = "ACCOUNT_CREATION_STATE"
        private const val ERROR_FRAGMENT_TAG = "ERROR_FRAGMENT_TAG"
        private const val CHINESE_PRIVACY_POLICY_FRAGMENT_TAG = "CHINESE_PRIVACY_POLICY_FRAGMENT_TAG"
        private const val VERIFICATION_FRAGMENT_TAG = "VERIFICATION_FRAGMENT_TAG"
        private const val RESIDENCE_FRAGMENT_TAG = "RESIDENCE_FRAGMENT_TAG"
        private const val LOCATION_FRAGMENT_TAG = "LOCATION_FRAGMENT_TAG"

        /**
         * The intent carries the input parameters under the key that onCreate requires; without
         * that extra the activity finishes at once.
         */
        fun createIntent(context: Context, input: AppLaunchHelper.InputParameters): Intent {
            val intent = Intent(context, AccountValidatorActivity::class.java)
            with(intent) {
                putExtra(INPUT_PARAMETERS, input)
            }
            return intent
        }
    }
}
