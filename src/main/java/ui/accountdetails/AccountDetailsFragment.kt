/*
 * Drives the account screen: a RecyclerView whose rows come from the view model, and whose row
 * actions come back through onAction. Most actions lead to navigation or the privacy-policy
 * activity. The toggle action writes the web-sync setting, and sign-out opens a confirmation
 * dialog that calls back into onLogoutConfirmed. While resumed, the fragment holds two
 * subscriptions. One feeds list items into the adapter. The other pushes the combined account,
 * map-share and device state into the view model, which maps it to those items.
 */
package ui.accountdetails

import android.app.Activity
import android.os.Bundle
import android.view.View

import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels

import base.BaseFragment

import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.AccountDetailsFragmentBinding
import com.garmin.android.lib.legal.LegalDocumentEnum
import com.garmin.android.lib.legal.LegalGatewayActivity

import io.reactivex.CompletableObserver
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

import ui.MainActivity
import ui.createNavigationHelper
import ui.viewBindingDelegate
import ui.details.ListDividerDecoration
import ui.devices.CombinedExploreDeviceDatabaseRecordsManager
import ui.devices.DeviceListAccountInfoManager
import ui.devices.DeviceListAdapter
import ui.devices.ExploreAccountService
import ui.util.DogLoadingDialogFragment
import ui.util.LogoutConfirmationDialogFragment

import util.ChinaEnvironmentChecker
import util.LegacyAuthRepository

/**
 * Implements both callback interfaces itself, so the adapter listener and the logout dialog target
 * are both this instance.
 */
class AccountDetailsFragment : BaseFragment(R.layout.account_details_fragment),
    DeviceListAdapter.Listener, LogoutConfirmationDialogFragment.LogoutConfirmedListener {

    @Inject
    lateinit var adapter: DeviceListAdapter
    @Inject
    lateinit var accountInfoManager: DeviceListAccountInfoManager
    @Inject
    lateinit var accountService: ExploreAccountService
    val viewModel: AccountDetailsViewModel by viewModels()
    val views by viewBindingDelegate(AccountDetailsFragmentBinding::bind)
    /**
     * Holds only the onResume subscriptions; clear() in onPause disposes them but keeps the
     * container usable for the next resume.
     */
    private val disposables = CompositeDisposable()
    @Inject
    lateinit var dialogManager: LegacyAuthRepository
    @Inject
    lateinit var recordsManager: CombinedExploreDeviceDatabaseRecordsManager
    @Inject
    lateinit var mapShareManager: MapShareStore
    @Inject
    lateinit var mapShareManagerWork: WebMapShareWorker.WebMapShareScheduler

    fun showLoadingDialog() {
        // This tag must match the one onLogoutConfirmed's error path looks up to dismiss the
        // dialog.
        DogLoadingDialogFragment.newInstance().show(parentFragmentManager, "DogLoadingDialogFragment")
    }

    override fun onAction(action: DeviceListAdapter.Action) {
        when (action) {
            DeviceListAdapter.Action.SignOutClicked -> {
                val dialog = LogoutConfirmationDialogFragment().newInstance()
                // Makes this fragment, which implements LogoutConfirmedListener, the dialog's
                // target, with request code 1.
                dialog.setTargetFragment(this, 1)
                dialog.show(parentFragmentManager, "logoutDialog")
            }
            DeviceListAdapter.Action.PrivacyPolicyClicked -> {
                // The cast fails if the fragment is not attached; the China-environment flag is
                // read at click time.
                LegalGatewayActivity.startForResult(
                    activity = activity as Activity,
                    requestCode = 123,
                    document = LegalDocumentEnum.GARMIN_OUTDOOR_PRIVACY_POLICY,
                    isChinaServerEnvironment = ChinaEnvironmentChecker.isChinaEnvironment(),
                )
            }
            DeviceListAdapter.Action.ContactsClicked -> {
                createNavigationHelper().navigateById(R.id.action_account_to_contacts)
            }
            DeviceListAdapter.Action.MapShareClicked -> {
                createNavigationHelper().navigateById(R.id.action_account_to_mapShare)
            }
            DeviceListAdapter.Action.AppSettingsClicked -> {
                createNavigationHelper().navigateById(R.id.action_account_to_appSettings)
            }
            DeviceListAdapter.Action.LicensesClicked -> {
                createNavigationHelper().navigateById(R.id.action_account_to_licenses)
            }
            is DeviceListAdapter.Action.AppInfoClicked -> {
                // A null customerId is passed on as null rather than the string "null".
                createNavigationHelper().navigateToDirections(
                    AccountDetailsDirections.actionToAppInfo(
                        action.customerId?.toString()
                    )
                )
            }
            is DeviceListAdapter.Action.ToggleAction -> {
                // Saves the new checked state straight to the store; nothing else in this fragment
                // reacts here.
                mapShareManager.saveWebSyncEnabled(action.isChecked)
            }
        }
    }

    override fun onLogoutConfirmed() {
        showLoadingDialog()
        // The loading dialog is dismissed here only on failure. The subscription is not in
        // disposables, so onPause does not cancel a logout in progress.
        accountService.logout()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : CompletableObserver {

                // Set in onSubscribe, which Rx calls before onComplete or onError, so both can
                // dispose it.
                lateinit var disposable: Disposable

                override fun onComplete() {
                    disposable.dispose()
                }

                override fun onError(e: Throwable) {
                    Timber.e(e, "Error attempting to log out")
                    // parentFragmentManager throws when the fragment is detached, hence the guard;
                    // dismissAllowingStateLoss also works after state is saved.
                    if (isAdded) {
                        (parentFragmentManager.findFragmentByTag("DogLoadingDialogFragment") as? DialogFragment)
                            ?.dismissAllowingStateLoss()
                    }
                    disposable.dispose()
                }

                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as? MainActivity)?.previousDestinationId = R.id.nav_graph_account
        adapter.setListener(this)
        // Runs on every creation of this fragment, including recreation.
        mapShareManagerWork.enqueueWork()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The injected adapter lives as long as the fragment, so it is detached from the destroyed
        // RecyclerView.
        views.list.adapter = null
    }

    override fun onPause() {
        // Stops list and state updates while paused; onResume subscribes again.
        disposables.clear()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Create the list
        viewModel.listItemsObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list -> adapter.submitList(list) }, { Timber.d(it) })
            .also(disposables::add)

        // Bind the combined state to the view model
        stateObservable()
            .distinctUntilChanged()
            .subscribe(viewModel.errors, { Timber.d(it) })
            .also(disposables::add)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        views.accountInfoToolbar.setNavigationOnClickListener {
            createNavigationHelper().navigateUp()
        }

        // show a back arrow when the current destination belongs to the devices graph
        createNavigationHelper().getCurrentDestination()?.let {
            // Only the parent graph's id is compared, not the destination itself.
            if (it.parent?.id == R.id.nav_graph_devices) {
                views.accountInfoToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
            }
        }

        views.list.adapter = adapter
        // The !! throws if the divider drawable cannot be loaded.
        views.list.addItemDecoration(
            ListDividerDecoration(
                AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.list_divider_large
                )!!,
                false
            )
        )
    }

    fun stateObservable(): Observable<AccountDetailsState> {
        // Emits nothing until all three sources have emitted once, then again on any change. For
        // example, if only the account model and map-share info have emitted, no state is produced
        // until the device-presence flag arrives.
        return Observable.combineLatest(
            accountInfoManager.model,
            mapShareManager.observeMapShareInfo(),
            recordsManager.inReachCapableDevicePresentRx
        ) { deviceListAccountInfoModel, mapShareInfoModel, inReachCapableDevicePresent ->
            AccountDetailsState(
                deviceListAccountInfoModel,
                mapShareInfoModel,
                showExploreContacts = inReachCapableDevicePresent
            )
        }
    }
}
