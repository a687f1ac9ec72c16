/*
 * Lets the user edit a coordinate in two text fields and hand the result back to the calling
 * screen. onViewCreated builds an EditCoordinatesViewModel from the navigation argument, the unit
 * preferences and any saved state. Each text change is pushed into the view model, whose
 * viewStateStream, observed on the main thread, drives the header text, the save item's enabled
 * flag and the cached coordinate. Tapping save publishes that cached point through the
 * activity-scoped ActionViewModel and navigates up. preferences, coordinateParser and unitSettings
 * must be assigned before onViewCreated runs.
 */
package ui.details.editcoordinates

import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.navArgs
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.EditCoordinatesActivityBinding
import com.jakewharton.rxrelay2.PublishRelay
import app.coordinates.CoordinateFormatter
import geomath.CoordinateParser
import geomath.GeoPoint2d
import geomath.toGeoDatum
import geomath.toGeoPoint2d
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import logging.Logger
import app.settings2.UnitPreferences
import androidx.navigation.fragment.findNavController
import com.jakewharton.rxbinding3.widget.textChanges
import ui.hideSoftInput
import ui.viewBindingDelegate

/**
 * EditCoordinatesFragment handles the logic for editing coordinates in the user interface. It uses an EditCoordinatesViewModel to manage the data and observe changes.
 *
 * @property navArgs The navigation arguments for this fragment, specifically [EditCoordinatesFragmentArgs.parcelableOriginalPoint].
 * @property viewModel The view model instance used to manage and observe data for this fragment.
 */
class EditCoordinatesFragment: BaseFragment(R.layout.edit_coordinates_activity) {

    companion object {
        /**
         * Bundle key under which onSaveInstanceState stores the EditCoordinatesSaveState and
         * onViewCreated reads it back.
         */
        private const val SAVE_STATE_KEY = "EDIT_COORDINATES_STATE"
    }

    private val disposables = CompositeDisposable()
    /**
     * Scoped to the activity, so the relay outlives this fragment and another screen of the same
     * activity can receive the saved point.
     */
    private val actionViewModel by viewModels<ActionViewModel>(ownerProducer = { requireActivity() })
    private val views by viewBindingDelegate(EditCoordinatesActivityBinding::bind)
    private var saveMenuItem: MenuItem? = null
    /**
     * Assigned in onViewCreated, so it stays null until then.
     */
    private var viewModel: EditCoordinatesViewModel? = null
    /**
     * Latest point from the view state stream; it stays null until the first emission, or whenever
     * the state's updatedPoint is null.
     */
    private var coordinate: GeoPoint2d? = null
    private val navArgs: EditCoordinatesFragmentArgs by navArgs()
    /**
     * These lateinit properties throw UninitializedPropertyAccessException if read before they are
     * assigned.
     */
    lateinit var preferences: CoordinateFormatter
    lateinit var coordinateParser: CoordinateParser
    lateinit var unitSettings: UnitPreferences


    /**
     * Returns true for every action, so the fields consume all editor actions, but only Done
     * clears focus and hides the keyboard.
     */
    private fun handleEditorAction(view: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            view.clearFocus()
            view.hideSoftInput()
        }
        return true
    }

    private fun handleMenuItem(itemId: Int) =
        when (itemId) {
            R.id.menuItemSave -> {
                // With no cached coordinate nothing is published, yet the screen still navigates
                // up.
                coordinate?.let {coordinate ->
                    actionViewModel.relay.accept(coordinate)
                }
                findNavController().navigateUp()
                true
            }
            else -> false
        }

    fun setCoordinate(coordinate: GeoPoint2d?) {
        this.coordinate = coordinate
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() rather than dispose() leaves the composite usable, so a recreated view can add a
        // fresh view-state subscription.
        disposables.clear()
    }

    /**
     * Method that stores the current editCoordinatesSaveState into a data bundle.
     * This is an automatic Android lifecycle callback which will be called in cases
     * like after screen rotation and while navigating to other screens within the app.
     *
     * Stores:
     * [EditCoordinatesSaveState]
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is stored if the view model was never created; the texts come straight from the
        // fields, so unsaved typing survives recreation.
        viewModel?.let {
            outState.putParcelable(
                SAVE_STATE_KEY,
                EditCoordinatesSaveState(
                    datum = viewModel?.datum,
                    coordinateFormat = viewModel?.coordinateFormat,
                    editedTopText = views.topEditText.text.toString(),
                    editedBottomText = views.bottomEditText.text.toString()
                )
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On first creation editState is null, so the datum and format fall back to unitSettings.
        val editState = if (savedInstanceState != null) {
            savedInstanceState.getParcelable(
                SAVE_STATE_KEY
            ) as EditCoordinatesSaveState?
        } else {
            null
        }

        // Create a view model based on the saved Instance state and navArgs.
        viewModel = EditCoordinatesViewModel(
            coordinateFormatter = preferences,
            coordinateParser = coordinateParser,
            resources = resources,
            originalPoint = navArgs.parcelableOriginalPoint.toGeoPoint2d(),
            datum = editState?.datum ?: unitSettings.datum.toGeoDatum(),
            coordinateFormat = editState?.coordinateFormat ?: unitSettings.coordinateFormat,
            initialTopBottom =
            if (editState != null &&
                editState.editedTopText != null &&
                editState.editedBottomText != null
            ) {
                // Restored texts are used only when both were saved; otherwise null is passed and
                // the view model sets initialTopBottom itself.
                EditCoordinatesViewModel.EditCoordinatesBottomTopStrings(
                    top = editState.editedTopText,
                    bottom = editState.editedBottomText
                )
            } else {
                null
            }
        )

       // On recreation the fields are not filled here; the saved texts reach the view model
       // through initialTopBottom instead.
       if (savedInstanceState == null) {
            with(views) {
                if (viewModel != null) {
                    topEditText.setText(viewModel!!.initialTopBottom.top)
                }
                if (viewModel != null) {
                    bottomEditText.setText(viewModel!!.initialTopBottom.bottom)
                }
            }
        }

        with(views) {
            if (viewModel != null) {
                topSectionHeader.setText(viewModel!!.labels.top)
            }
            if (viewModel != null) {
                bottomSectionHeader.setText(viewModel!!.labels.bottom)
            }
            toolbar.setNavigationOnClickListener {
                findNavController().navigateUp()
            }
        }

        requireActivity().menuInflater.inflate(R.menu.edit_coordinates_menu, views.toolbar.menu)
        // Looked up only after inflation, because the item does not exist in the toolbar menu
        // before that.
        saveMenuItem = views.toolbar.menu.findItem(R.id.menuItemSave)

        // observeOn moves emissions to the main thread because the subscriber writes to views.
        val coordinatePairStream = viewModel!!.viewStateStream.observeOn(AndroidSchedulers.mainThread())

        disposables.add(coordinatePairStream.subscribe(
            {
                with(it) {
                    saveMenuItem?.isEnabled = isSaveMenuItemVisible
                    views.coordinates.setText(headerText)
                    // Caches the point that handleMenuItem publishes when save is tapped.
                    setCoordinate(updatedPoint)
                }
            }, {
                // After an error the stream terminates, so later edits no longer update the header
                // or the save item.
                Logger.d(it)
            }
        ))

        with(views.toolbar) {
            setOnMenuItemClickListener { item ->
                handleMenuItem(item.itemId)

            }
        }

        with(views.topEditText) {
            setOnEditorActionListener { view, actionId, keyEvent ->
                handleEditorAction(view, actionId, keyEvent)
            }
        }

        // textChanges emits the field's current text on subscription, so the view model gets the
        // initial top text at once.
        val topTextChangeStream = views.topEditText.textChanges()
        topTextChangeStream.subscribe(
            {
                viewModel?.updateTopText(it.toString())
            },
            {
                Logger.d(it)
            }
        )

        with(views.bottomEditText) {
            setOnEditorActionListener { view, actionId, keyEvent ->
                handleEditorAction(view, actionId, keyEvent)
            }
        }

        val bottomEdittextChangeObservable =
            views.bottomEditText.textChanges()

        // As with the top field, the current bottom text is sent to the view model immediately,
        // and then again on each edit.
        bottomEdittextChangeObservable.subscribe(
            {
                viewModel?.updateBottomText(it.toString())
            },
            {
                Logger.d(it)
            }
        )
    }

    /**
     * PublishRelay hands each point only to subscribers present at that moment, with no replay and
     * no terminal events.
     */
    class ActionViewModel : ViewModel() {
        val relay: PublishRelay<GeoPoint2d> = PublishRelay.create()
    }
}
