/*
 * Shows one settings section described by a SettingsDataModel passed in the fragment arguments.
 * onCreate reads the model, decides whether an options menu is needed and gets the activity-scoped
 * SettingsViewModel2. onViewCreated builds the views with SettingsViewController and sets the host
 * activity's action bar. SettingsMenuHelper builds and binds the menu, and clicks go with the
 * item's stored values to DynamicSettingsMenuClickHelper. onDestroyView releases the view
 * controller and the menu helper, and setup failures show a toast and remove the fragment.
 */
package com.garmin.androiddynamicsettings.app.presentationlayer

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.garmin.androiddynamicsettings.app.baseviews.viewcoordinator.DynamicSettingsMenuClickHelper
import com.garmin.androiddynamicsettings.app.constants.ActionBarSaveType
import com.garmin.androiddynamicsettings.app.datalayer.SettingsDataModel
import app.dsl.helpers.SettingsLogger
import app.dsl.helpers.StringUtil2.StringHelper
import com.garmin.android.apps.explore.R.id as IdRes
import com.garmin.android.apps.explore.R.layout as LayoutRes
import com.garmin.android.apps.explore.R.string as StringIds
import app.selection.SelectedOptionView
import settingsview.SettingsMenuHelper
import settingsview.SettingsViewController
import app.settings.viewmodel.SettingsViewModel2
import app.settings.viewmodel.SettingsViewModelFactory2

class DynamicSettingsFragment : DynamicSettingsBaseFragment(), SelectedOptionView.SelectionListener {

    /**
     * True when the model has search indexes; it turns the options menu on even with no menu items
     * and is passed to setupMenu.
     */
    private var hasControlsMenu = false
    private lateinit var menuHelper: SettingsMenuHelper
    private lateinit var dataModel: SettingsDataModel
    private lateinit var viewModel: SettingsViewModel2
    /**
     * Set in onAttach, which runs before onCreate, so the view model setup and the error toast can
     * use it.
     */
    private lateinit var attachedContext: Context
    /**
     * Assigned in onViewCreated before the SettingsViewController is created; other code can read
     * it but only this class can set it.
     */
    lateinit var linearLayout: LinearLayout
        private set
    private lateinit var viewController: SettingsViewController
    private val logger = SettingsLogger("SettingsFragment")
    private var handler: Handler? = null
    /**
     * Back until onViewCreated derives it from the back stack; setupMenu receives it when the
     * options menu is created.
     */
    private var saveType = ActionBarSaveType.Back
    private var pendingRunnable: Runnable? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = arguments
        if (bundle != null) {
            // The key must match the one written by newInstance.
            val model: SettingsDataModel? = bundle.getParcelable<SettingsDataModel>("SETTINGS_DATA_MODEL_BUNDLE")
            if (model != null) {
                this.dataModel = model
            } else {
                logger.error("Data model not received")
                showErrorAndExit()
            }
        } else {
            logger.logException("bundle not received")
            showErrorAndExit()
        }

        hasControlsMenu = dataModel.searchIndexes.isNotEmpty()
        // Elvis binds tighter than ||, so a null menuItems counts as no items; with null menuItems
        // and no search indexes the menu stays off.
        val hasOptionsMenu = dataModel.menuItems?.isNotEmpty()?: false || hasControlsMenu
        setHasOptionsMenu(hasOptionsMenu)

        menuHelper = SettingsMenuHelper(this)

        try {
            // With no activity no view model is obtained, and the error exit runs instead.
            activity?.let {
                val factory = SettingsViewModelFactory2(dataModel)
                viewModel = ViewModelProvider(it, factory)[SettingsViewModel2::class.java]
            } ?: showErrorAndExit()

            viewModel.setContext(attachedContext)
        } catch (e: IllegalStateException) {
            // An IllegalStateException from this setup is logged and leads to the error exit.
            logger.error("Data value not initialized and used in ViewModel..")
            showErrorAndExit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menuHelper.setupMenu(attachedContext, menu, dataModel, viewModel, hasControlsMenu, saveType)
        // Each item is bound back to this fragment, but only while the fragment is attached to an
        // activity.
        for (i in 0 until menu.size()) {
            val menuItem = menu.getItem(i)
            activity?.let {
                menuHelper.bindMenuItem(menuItem, this)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutRes.fragment_settings, container, false)
    }

    /**
     * The views and the menu helper are released before super.onDestroyView; a queued runnable is
     * removed only when both handler and runnable exist.
     */
    override fun onDestroyView() {
        viewController.disposeViews()
        menuHelper.release()

        handler?.let {
            pendingRunnable?.let {
                handler?.removeCallbacks(it)
            }
        }

        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        // Menu data is keyed by item id, so an item with no entry passes null values; returning
        // true marks the selection as handled.
        val valuesMap = menuHelper.getMenuData()[itemId] as Map<String, Any>?

        DynamicSettingsMenuClickHelper.handleMenuClick(this, viewModel, itemId, valuesMap)
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        linearLayout = view.findViewById(IdRes.settings_linear_layout)

        viewController = SettingsViewController(this)

        logger.debug("onViewCreated: building viewController with settingsDataModel")
        viewController.buildViews(dataModel, viewModel)

        // Only a SettingsBaseActivity host gets its action bar set and its progress overlay
        // hidden.
        val savedActivity = activity
        if (savedActivity is SettingsBaseActivity) {
            // A root screen (back stack count 0) uses the model's save type; a nested one, for
            // example with one back stack entry, falls back to Back.
            saveType = if (savedActivity.supportFragmentManager.backStackEntryCount == 0) {
                dataModel.actionBarSaveType
            } else {
                ActionBarSaveType.Back
            }
            val resolvedTitle = StringHelper.resolveString(requireContext(), dataModel.title)
            savedActivity.setActionBar(resolvedTitle, actionBarSaveType = saveType)

            savedActivity.hideProgressOverlay()
        }
    }

    /**
     * When search is shown the screen stays open after a selection; otherwise the back stack is
     * popped.
     */
    override fun selectionMade() {
        // go back to the previous screen
        if(!dataModel.showSearch) {
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    /**
     * Toasts a generic error and removes only this fragment in a new transaction; the host
     * activity stays open.
     */
    private fun showErrorAndExit() {
        val message = getString(StringIds.something_went_wrong_try_again)

        Toast.makeText(attachedContext, message, Toast.LENGTH_SHORT).show()

        activity?.let {
            it.supportFragmentManager.beginTransaction()?.let { transaction ->
                transaction.remove(this)?.commit()
            }
        }
    }

    companion object {
        /**
         * Stores the model in the arguments under the key onCreate reads, so it is kept with the
         * fragment's arguments.
         */
        fun newInstance(settingsDataModel: SettingsDataModel): DynamicSettingsFragment {
            val fragment = DynamicSettingsFragment()
            val bundle = Bundle()
            bundle.putParcelable("SETTINGS_DATA_MODEL_BUNDLE", settingsDataModel)
            fragment.arguments = bundle
            return fragment
        }
    }
}
