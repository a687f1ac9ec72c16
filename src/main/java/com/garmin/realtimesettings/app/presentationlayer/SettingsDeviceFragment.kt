/*
 * Shows one settings composition and keeps it in step with the device. The model, composition id
 * and baked-in flag come from the arguments bundle; onCreate turns them into an activity-scoped
 * SettingsViewModel and a SettingsDeviceCoordinator. onViewCreated then either asks the
 * coordinator to load data or builds views and menu at once. onResume, device update notifications
 * and reconnects each call invalidateSettings, and the coordinator reports back through the
 * listener callbacks here, which rebuild, refresh, restart or show errors. settingsDataModel and
 * compositionId are read by nearly every method, so onCreate must have filled them first.
 */
package com.garmin.realtimesettings.app.presentationlayer

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.controller.MenuController
import com.garmin.realtimesettings.app.baseviews.controller.ViewController
import com.garmin.realtimesettings.app.baseviews.menu.MenuClickHelper
import com.garmin.realtimesettings.app.baseviews.selectionitem.SelectionItemView
import com.garmin.realtimesettings.app.baseviews.viewcoordinator.UserDialogsHelper
import com.garmin.welnonix.app.datahandler.RTSPhoneStorageCoordinator
import com.garmin.realtimesettings.app.datahandler.decipher.DeviceSettingsResponse
import com.garmin.welnonix.app.datalayer.SettingsDataModel
import com.garmin.welnonix.app.deeplinking.RTSUiHolder
import com.garmin.welnonix.app.deeplinking.RTSUiKey
import com.garmin.welnonix.app.initialization.WelnoNixInitializer
import com.garmin.welnonix.app.initialization.WelnoNixInitializerActivity
import com.garmin.welnonix.app.presentationlayer.SettingsDeviceCoordinator
import com.garmin.realtimesettings.app.transforms.base.Transform
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.welnonix.app.viewmodel.DeviceConnectViewModel
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel
import com.garmin.welnonix.app.viewmodel.SettingsViewModelFactory

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Acts as the coordinator's listener: the overridden callbacks below are how load and invalidation
 * results reach the UI, while selectionMade is driven by selection item views.
 */
class SettingsDeviceFragment : SettingsBaseFragment(), SelectionItemView.SelectionClickListener,
    SettingsCoordinatorListener {

    private val logger = LogUtil("SettingsDeviceFragment")

    /**
     * Assigned only in onCreate from the arguments; most methods dereference it with !!, so they
     * rely on the parcelable having been present.
     */
    private var settingsDataModel: SettingsDataModel? = null
    /**
     * Replaced by a new instance on every loadSettingsUI call and disposed in onDestroyView and on
     * an invalid composition.
     */
    private var viewController: ViewController? = null
    private var settingsTransform: Transform? = null
    private var settingsViewModel: SettingsViewModel? = null
    /**
     * Read from the arguments and used only as a coordinator constructor argument.
     */
    private var isCompositionBakedToApp: Boolean = false

    // EditText that currently has focus
    var currentFocusEditText: EditText? = null

    /**
     * Created in loadMenuSettingsUI; onCreateOptionsMenu and handleOnSelectMenuItem dereference it
     * with !!, so the menu must be loaded before either runs.
     */
    private var menuController: MenuController? = null
    private var refreshProgressIndicator: SwipeRefreshLayout? = null
    lateinit var linearLayout: LinearLayout
    lateinit var nestedScrollView: NestedScrollView
    /**
     * Handed to the data handler's registerUpdateNotification; every value it posts reaches the
     * observer set in onViewCreated, which calls invalidateSettings.
     */
    private val refreshSettingsUnit = MutableLiveData<Unit>()
    private var menuListenersHandler: Handler? = null
    private var menuListenersRunnable: Runnable? = null
    /**
     * Stays -1 until onCreate reads the bundle; getInt yields 0 if the key is absent.
     */
    private var compositionId = -1
    private var settingsDeviceCoordinator: SettingsDeviceCoordinator? = null

    companion object {

        /**
         * Packs the inputs into the arguments Bundle so the framework can rebuild the fragment
         * with them; the keys must match those read in onCreate.
         */
        fun newInstance(
            settingsDataModel: SettingsDataModel,
            compositionId: Int,
            isCompositionBakedInApp: Boolean = false
        ): SettingsDeviceFragment {
            val settingsDeviceFragment = SettingsDeviceFragment()

            val bundle = Bundle()
            bundle.putParcelable("SETTINGS_DATA_MODEL_BUNDLE", settingsDataModel)
            bundle.putInt("RealTimeSettingInitializer_Composition_Id", compositionId)
            bundle.putBoolean("IS_COMPOSITION_BAKED_TO_APP", isCompositionBakedInApp)
            settingsDeviceFragment.arguments = bundle

            return settingsDeviceFragment
        }
    }

    /**
     * Returns null while the fragment is detached, so callers can skip work instead of letting
     * requireActivity throw.
     */
    private fun fragmentActivity(): FragmentActivity? {
        return if (!isAdded || activity == null) {
            null
        } else requireActivity()
    }

    /**
     * Yields the host only when it is a SettingsDeviceActivity; any other host, or none, logs an
     * error and returns null.
     */
    private fun getSettingsDeviceActivity(): SettingsDeviceActivity? {
        val activity: FragmentActivity? = fragmentActivity()
        var rtsSettingsActivity: SettingsDeviceActivity? = null
        activity?.let {
            if (activity is SettingsDeviceActivity) {
                rtsSettingsActivity = activity
            }
        }
        if (rtsSettingsActivity == null) {
            logger.eProd("parent(SettingsDeviceActivity) activity is not available, the user is in a bad state...")
            return null
        }
        return rtsSettingsActivity
    }

    /**
     * On click menu item
     * @param menuItemId resource id of menu item clicked
     */
    private fun handleOnSelectMenuItem(menuItemId: Int) {
        // Options menu selections and left menu clicks both end here; the item id is looked up in
        // the controller's attribute map and the result goes to MenuClickHelper with the
        // composition id and view model.
        val menuClickHelper = MenuClickHelper()
        menuClickHelper.onMenuItemSelected(
            compositionId, this, settingsViewModel!!,
            menuController!!.menuAttributeMapObject[menuItemId]
        )
    }

    /**
     * Menu UI
     */
    private fun loadMenuSettingsUI() {
        // An options menu is requested only when the model has at least one menu item; a null list
        // counts as zero.
        setHasOptionsMenu((settingsDataModel!!.menuItems?.size ?: 0) > 0)
        menuController = MenuController()
        // Invalidating makes the activity call onCreateOptionsMenu again, now with the fresh
        // controller.
        fragmentActivity()?.invalidateOptionsMenu()
    }

    /**
     * Composition UI
     */
    private fun loadSettingsUI() {
        logger.dProd("onViewCreated: building viewController with settingsDataModel")
        val activity: FragmentActivity? = fragmentActivity()
        if (activity == null) {
            logger.e("Activity is lost for this fragment. Skip loadSettingsUI().")
            return
        }

        // A new controller is built each time, so callers that rebuild dispose the previous one
        // first.
        viewController = ViewController(this)
        viewController?.build(settingsDataModel!!, settingsViewModel!!)

        // SetActionBar
        getSettingsDeviceActivity()?.let {
            // The title comes from the localized bundle through the transform; if the bundle is
            // null or the transform returns null, the lbl_settings string is used.
            val localizedTitle = settingsDataModel!!.localizedTitleBundle
            val title = localizedTitle?.let { title ->
                settingsTransform!!.getDisplayStringFromLocalizedBundle(title) ?: it.getString(R.string.lbl_settings)
            } ?: it.getString(R.string.lbl_settings)
            it.setActionBar(title)
        }

        // The view model is initialized only after the views exist.
        settingsViewModel?.initializeViewModel()
    }

    /**
     * Shows a generic error snackbar and removes this fragment; commit schedules the removal
     * rather than performing it at once.
     */
    private fun onFragmentError() {
        fragmentActivity()?.let {
            UserDialogsHelper.showToastInSnackBarFormat(it, getString(R.string.txt_something_went_wrong_try_again))
        }

        // Pop current fragment
        activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commit()
    }

    /**
     * Leaves the page after a selection unless the model asks to keep it open.
     */
    override fun selectionMade() {
        if (!settingsDataModel!!.persistOnSelection) {
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    /**
     * Repeats the registration and invalidation done in onResume; used when the device reports it
     * is connected again.
     */
    private fun reInitializeSettings() {
        logger.d("Fragment onResume: registering for device updates")
        // Register for device updates
        val welnoNixGFDIDataHandler = WelnoNixInitializer.getWelnoNixGFDIDataHandler()
        welnoNixGFDIDataHandler?.registerUpdateNotification(refreshSettingsUnit)

        // Invalidate data state
        settingsDeviceCoordinator!!.invalidateSettings()
    }

    private fun removeLeftMenuChangeListener() {
        getSettingsDeviceActivity()?.setLeftMenuClickListener(null)
    }

    /**
     * Reset the changes in the received device settings response.
     */
    fun resetDeviceSettingsResponse(deviceSettingsResponse: DeviceSettingsResponse) {
        // Clearing the flags keeps the same response from acting twice, since LiveData hands its
        // latest value to each new observer and onResume re-observes every time.
        deviceSettingsResponse.informationMessage = null
        deviceSettingsResponse.isInvalidate = false
        deviceSettingsResponse.shouldExitInstantiation = false
    }

    private fun setLeftMenuClickListener() {
        // Forwards the clicked view's id into the same path as options menu items.
        getSettingsDeviceActivity()?.setLeftMenuClickListener {
            handleOnSelectMenuItem(it.id)
        }
    }

    /**
     * Validate the received settings response.
     */
    fun validateSettingsResponseChange(isInvalidate: Boolean, shouldExitInstantiation: Boolean) {
        // Invalidation wins: when both flags are set, only invalidateSettings runs and the
        // activity is not asked to finish reinstantiation.
        if (isInvalidate) {
            logger.d("validateSettingsResponseChange: Received invalidate.")
            // Invalidate data state
            settingsDeviceCoordinator!!.invalidateSettings()

        } else if (shouldExitInstantiation) {
            logger.d("validateSettingsResponseChange: Received exit instance.")
            // Exit current instance
            getSettingsDeviceActivity()?.finishReinstantiation()
        }
    }

    /**
     * Undoes showInvalidateProgressOverlay: stops the spinner and clears FLAG_NOT_TOUCHABLE so the
     * window takes touches again.
     */
    override fun hideInvalidateProgressOverlay() {
        refreshProgressIndicator?.isRefreshing = false
        fragmentActivity()?.window?.clearFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    /**
     * The status string is matched against the coordinator's CompositionStatus values; any other
     * string leaves the screen unchanged.
     */
    override fun invalidateDataState(compositionStatus: String) {
        when {
            compositionStatus == SettingsDeviceCoordinator.CompositionStatus.INVALID_COMPOSITION.status -> {
                // Old views are disposed before loadSettingsUI replaces the controller, then menu
                // and content are rebuilt from the model.
                viewController?.disposeViews()
                loadMenuSettingsUI()
                loadSettingsUI()
            }

            compositionStatus == SettingsDeviceCoordinator.CompositionStatus.OUTDATED_COMPOSITION_CACHE.status -> {
                // Composition id 36352 restarts with no message; every other id shows a dialog
                // first.
                if (compositionId == 36352) {
                    logger.d("invalidateDataState: Received global request change on the settings home page.")
                    onSettingsNeedsRestart(false)
                } else {
                    logger.d("invalidateDataState: Received global request change when inside settings.")
                    onSettingsNeedsRestart(true)
                }
            }

            // A valid composition re-registers the deeplink entry and asks the view model to
            // refresh its data object.
            compositionStatus == SettingsDeviceCoordinator.CompositionStatus.VALID_COMPOSITION.status -> {
                // Trigger deeplinking
                settingsDataModel!!.compositionVersionData?.let { compositionVersionData ->
                    RTSUiHolder.onViewEnter(RTSUiKey(compositionId, compositionVersionData))
                }
                settingsViewModel?.invalidateDataObject()
            }
        }
    }

    /**
     * Lifecycle
     */

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Built here because loadSettingsUI and the onResume observer dereference it with !!.
        settingsTransform = Transform(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle or missing model both route to onFragmentError.
        arguments?.let {
            val dataModel = it.getParcelable<SettingsDataModel>("SETTINGS_DATA_MODEL_BUNDLE")
            if (dataModel != null) {
                settingsDataModel = dataModel
            } else {
                logger.eProd("Data model not received")
                onFragmentError()
            }

            compositionId = it.getInt("RealTimeSettingInitializer_Composition_Id")
            isCompositionBakedToApp = it.getBoolean("IS_COMPOSITION_BAKED_TO_APP", false)
        } ?: run {
            logger.e("bundle not received")
            onFragmentError()
        }

        val activity: FragmentActivity? = fragmentActivity()
        if (activity != null) {
            // ViewModelProvider returns the instance already stored for the activity when one
            // exists, so the factory and its data model are used only for the first fragment that
            // creates it.
            val settingsViewModelFactory = SettingsViewModelFactory(
                settingsDataModel!!
            )
            settingsViewModel = ViewModelProvider(
                activity,
                settingsViewModelFactory
            )[SettingsViewModel::class.java]
        } else {
            logger.e("Activity is lost for this fragment.")
            onFragmentError()
        }

        // Passing this makes the fragment the coordinator's listener for all the callbacks below.
        settingsDeviceCoordinator = SettingsDeviceCoordinator(
            requireContext(), this, settingsDataModel!!, compositionId, isCompositionBakedToApp
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val activity: FragmentActivity? = fragmentActivity()
        if (activity != null) {
            val settingsDataModel = settingsDataModel
            // After the controller fills the menu, each item gets its listener; the loop runs only
            // while an activity is attached.
            menuController!!.buildMenu(activity, menu, settingsDataModel!!, settingsViewModel!!)
            val menuSize = menu.size()
            if (menuSize > 0) {
                for (index in 0 until menuSize) {
                    val menuItem = menu.getItem(index)
                    this@SettingsDeviceFragment.activity?.let { menuController!!.initializeMenuListener(menuItem, this) }
                }
            }

            // Set each time the menu is built, and cleared again in onDestroyView.
            setLeftMenuClickListener()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.rts_fragment_settings, container, false)
    }

    /**
     * Nothing is shown when the host is not a SettingsDeviceActivity; otherwise OK finishes that
     * activity.
     */
    override fun onDataLoadedError() {
        // Show device update error popup
        val settingsDeviceActivity = getSettingsDeviceActivity()
        if (settingsDeviceActivity != null) {
            val customDialog = UserDialogsHelper.createCustomDialog(
                context = settingsDeviceActivity,
                dialogTitle = getString(R.string.unable_to_update_settings), // Title
                dialogMessage = getString(R.string.unable_to_update_settings_description),
                positiveButtonDataPair = Pair(getString(R.string.lbl_ok)) { _, _ -> // Click Listener
                    getSettingsDeviceActivity()?.finish()
                }
            )
            settingsDeviceActivity.messageDisplayer.showDialog(settingsDeviceActivity, customDialog)
        }
    }

    /**
     * Records the deeplink entry and then builds content before the menu, the reverse of the other
     * build paths.
     */
    override fun onDataLoadedSuccess() {
        // Trigger deeplinking
        settingsDataModel!!.compositionVersionData?.let { compositionVersionData ->
            RTSUiHolder.onViewEnter(
                RTSUiKey(compositionId, compositionVersionData)
            )
        }
        loadSettingsUI()
        loadMenuSettingsUI()
    }

    /**
     * Removing the left menu listener stops the activity from calling into a fragment whose views
     * are gone.
     */
    override fun onDestroyView() {
        viewController?.disposeViews()
        menuController?.disposeMenuViews()
        if (menuListenersHandler != null && menuListenersRunnable != null)
            menuListenersHandler!!.removeCallbacks(menuListenersRunnable!!)
        removeLeftMenuChangeListener()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        handleOnSelectMenuItem(item.itemId)
        return true
    }

    /**
     * Mirrors the onViewEnter calls with the same key, so the deeplink holder sees the view leave.
     */
    override fun onPause() {
        super.onPause()
        // Trigger deeplinking
        settingsDataModel!!.compositionVersionData?.let { compositionVersionData ->
            RTSUiHolder.onViewDestroy(
                RTSUiKey(compositionId, compositionVersionData)
            )
        }
    }

    /**
     * Runs on every resume, so updates are registered and the data is invalidated each time the
     * page returns.
     */
    override fun onResume() {
        super.onResume()
        logger.d("Fragment onResume: registering for device updates")
        // Register for device updates
        val welnoNixGFDIDataHandler = WelnoNixInitializer.getWelnoNixGFDIDataHandler()
        welnoNixGFDIDataHandler?.registerUpdateNotification(refreshSettingsUnit)

        // Invalidate data state
        settingsDeviceCoordinator!!.invalidateSettings()

        // Observer for setting settings data response callback
        settingsViewModel!!.onDeviceSettingsChange.removeObservers(viewLifecycleOwner)
        settingsViewModel!!.onDeviceSettingsChange.observe(viewLifecycleOwner) setOnDeviceSettingsChange@{
            val activity = getSettingsDeviceActivity() ?: return@setOnDeviceSettingsChange
            // With a message, the flags are handled by ResponseChangeAction, handed to the
            // activity along with the message; without one, they are applied and cleared at once.
            it.informationMessage?.let { message ->
                val responseChangeAction: ResponseChangeAction = ResponseChangeAction(this, it)
                activity.showInformationMessage(
                    message,
                    settingsTransform!!,
                    responseChangeAction
                )
            } ?: run {
                validateSettingsResponseChange(it.isInvalidate, it.shouldExitInstantiation)
                resetDeviceSettingsResponse(it)
            }
        }

        settingsViewModel!!.onLoadingStateChange.removeObservers(viewLifecycleOwner)
        // true shows the overlay with content still visible; false hides it.
        settingsViewModel!!.onLoadingStateChange.observe(viewLifecycleOwner) {
            // Overlay that keeps the content shown while loading.
            if (it) {
                getSettingsDeviceActivity()?.showProgressOverlay(isContentHidden = false)
            } else {
                getSettingsDeviceActivity()?.hideProgressOverlay()
            }
        }
    }

    /**
     * Clears the stored compositions on an IO coroutine, then restarts the initializer at
     * composition 36352, either at once or from a dialog's OK button.
     */
    override fun onSettingsNeedsRestart(showMessage: Boolean) {
        // Refresh this page
        getSettingsDeviceActivity()?.let { activity ->
            val scope = CoroutineScope(Dispatchers.IO)
            // The unit id of the connected device record selects whose compositions are deleted.
            val deleteJob = scope.launch {
                logger.d("onSettingsNeedsRestart: settings are going to refresh. So clear the existing cache.")
                RTSPhoneStorageCoordinator.deleteAllCompositions(
                    activity,
                    WelnoNixInitializer.options.rtsDeviceRecord.unitId
                )
            }

            if (showMessage) {
                val customDialog = UserDialogsHelper.createCustomDialog(
                    context = activity,
                    dialogTitle = getString(R.string.settings_updated_information),
                    // Message
                    dialogMessage = getString(R.string.refresh_device_settings_information),
                    positiveButtonDataPair = Pair(getString(R.string.lbl_ok)) { _, _ -> // Click Listener
                        WelnoNixInitializerActivity.startInitializer(
                            requireContext(),
                            36352
                        )
                    }
                )
                activity.messageDisplayer.showDialog(activity, customDialog)
            } else {
                logger.d("onSettingsNeedsRestart: User is on device settings home page, so restart the settings without any message.")
                // Joining first makes sure the cache is cleared before the initializer starts
                // loading again; the dialog path starts it from the OK click and does not join.
                CoroutineScope(Dispatchers.Main).launch {
                    deleteJob.join()
                    WelnoNixInitializerActivity.startInitializer(
                        activity,
                        36352
                    )
                }
            }
        }
    }

    /**
     * Binds the layout, then loads or builds settings and wires up the observers that trigger
     * invalidation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        linearLayout = view.findViewById(R.id.settings_linear_layout)
        nestedScrollView = view.findViewById(R.id.settings_fragment_scroll_view)

        refreshProgressIndicator = view.findViewById(R.id.settings_refresh_indicator)
        refreshProgressIndicator?.let { progressIndicator ->
            progressIndicator.isEnabled = false
            progressIndicator.setColorSchemeColors(
                resources.getColor(R.color.rts_refresh_progress_indicator_color, null)
            )
        }
        // Init settings - load data, if it wasn't loaded before and was provided local
        // If settings already have viewAttr - build UI
        if (settingsDataModel!!.viewAttrs.isEmpty()) {
            settingsDeviceCoordinator!!.initSettings()
        } else {
            logger.d("Loading children views")
            loadMenuSettingsUI()
            loadSettingsUI()
        }

        // Setup observer for settings updated event
        refreshSettingsUnit.observe(viewLifecycleOwner) {
            logger.d("SettingsUpdateNotification: Received a device update notification")

            // Invalidate data state
            settingsDeviceCoordinator!!.invalidateSettings()
        }

        // Register observer to see when the RTS is back in Sync mode
        // The view model is scoped to the hosting activity
        val viewModel = ViewModelProvider(
            requireActivity()
        )[DeviceConnectViewModel::class.java]

        // The view model is activity-scoped; a false status is ignored, and because LiveData
        // delivers its current value on observe, an already-true status reinitializes right away.
        viewModel.deviceStatus.observe(viewLifecycleOwner) {
            // reinitialize only when the device is connected.
            if (it) {
                reInitializeSettings()
            }
        }
    }

    /**
     * Shows the spinner and sets FLAG_NOT_TOUCHABLE so the window ignores touches until
     * hideInvalidateProgressOverlay clears it.
     */
    override fun showInvalidateProgressOverlay() {
        refreshProgressIndicator?.isRefreshing = true
        fragmentActivity()?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    /**
     * Required by the listener interface; this page has nothing to do here.
     */
    override fun voidRequest() {
        // no action need
    }

}
