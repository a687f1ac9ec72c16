/*
 * Shows one online find result and, while the screen is resumed, fills in its details from the
 * place service. onViewCreated draws the title, subtitle and coordinates from the parcelled model
 * and wires the two buttons. onResume follows the network status: it loads the details through
 * PlaceDetailLoader each time the app comes online, and shows the error group when offline or on
 * failure. onPause stops both the load and any pending waypoint creation. The buttons reach the
 * parent fragment, which must implement the listener interfaces for anything to happen.
 */
package ui.onlinefind

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import app.coordinates.CoordinateFormatter
import app.settings2.UnitPreferences
import base.BaseFragment
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.OnlineFindPlaceFragmentBinding
import com.garmin.explore.here.BaiduPlaceResponse
import com.garmin.explore.here.HereLookupModel
import app.coordinates.DistanceFormatter
import geolocation.GeolocationPreferences
import geomath.GeoPoint2d
import geomath.TileSource
import geomath.toGeoPoint2d
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import ui.map.ChinaMapModeSettingsRepository
import ui.map.NavigationOptionListener
import ui.navigationv2.util.NavigationCapableDevicesHelper
import ui.setVisible
import ui.viewBindingDelegate
import ui.waypoint.WaypointCreator
import util.NetworkConnectionObserver
import java.util.UUID

/**
 * The details of one online search result (a place): its name, address and coordinates, and, while
 * online, the contacts that the place service (Baidu in China map mode, else HERE) gives for its id.
 * Its buttons save the place as a waypoint or navigate to it through the parent [OnlineFindPlaceListener].
 */
class OnlineFindPlaceFragment : BaseFragment(R.layout.online_find_place_fragment) {

    /** The parent that hosts the sheet (its navigation button reaches a [NavigationOptionListener] parent). */
    interface OnlineFindPlaceListener {
        /**
         * Called on the main thread with the id of the waypoint that the add-waypoint button
         * created.
         */
        fun onWaypointSelected(waypointUuid: UUID)
    }

    /** The loaded details of the place, null until they come. */
    class PlaceData(val placeDetail: Any?)

    /**
     * These must be set before onViewCreated runs, since reading a lateinit property that is not
     * yet set throws.
     */
    lateinit var coordinateFormatter: CoordinateFormatter
    lateinit var mapModeSettings: ChinaMapModeSettingsRepository
    lateinit var analytics: AnalyticsEventTracker
    lateinit var distanceFormatter: DistanceFormatter
    lateinit var tileSource: TileSource
    lateinit var geolocationPreferences: GeolocationPreferences
    lateinit var navigationCapableDevicesHelper: NavigationCapableDevicesHelper
    lateinit var networkConnectionObserver: NetworkConnectionObserver
    lateinit var onlineFindManager: OnlineFindManager
    lateinit var unitPreferences: UnitPreferences
    lateinit var waypointCreator: WaypointCreator

    private val views by viewBindingDelegate(OnlineFindPlaceFragmentBinding::bind)
    /**
     * Holds both the waypoint creations started by taps and the resume subscription, so onPause
     * drops a creation still in progress and its listener call never happens.
     */
    private val disposables = CompositeDisposable()
    private val contactAdapter = PlaceContactAdapter()

    /**
     * Read from the arguments on every access; it throws when the fragment was not built by
     * newInstance.
     */
    private val model: OnlineFindResultModel
        get() = requireArguments().getParcelable(ARG_MODEL)!!

    internal val extraOnlineFindPlaceId: String?
        get() = model.resultId

    private val listener: OnlineFindPlaceListener?
        get() = parentFragment as? OnlineFindPlaceListener

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val model = model
        val point = model.position.toGeoPoint2d()
        views.title.text = model.title
        showAddress(model.subtitle)
        views.coordinates.text = coordinateFormatter.toWhitespaceString(coordinateFormatter.formatCoordinate(point))
        views.contactsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        views.contactsRecyclerView.adapter = contactAdapter
        views.errorGroup.setVisible(false)
        views.addWaypointButton.setOnClickListener {
            disposables.add(
                waypointCreator.createWaypointAsync(point, null, model.title)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ uuid -> listener?.onWaypointSelected(uuid) }, { LogThrowable(it) })
            )
        }
        views.navigateToLayout.setOnClickListener {
            (parentFragment as? NavigationOptionListener)?.onNavigationOptionSelected(point, model.title)
        }
    }

    override fun onResume() {
        super.onResume()
        // Without a result id there is nothing to look up, and the error group stays hidden.
        if (extraOnlineFindPlaceId == null) return
        // Only changes in online state reach switchMapSingle, which drops a load still running
        // when the state flips. The China map mode is read once per load, so changing it on this
        // screen reloads only after a reconnect or a resume.
        disposables.add(
            networkConnectionObserver.observeConnectionStatus()
                .map { IsOnlineMapper(it) }
                .distinctUntilChanged()
                .switchMapSingle { online ->
                    if (!online) Single.just(PlaceData(null))
                    else mapModeSettings.observeChinaMapMode().firstOrError()
                        .flatMap { chinaMapMode -> Single.wrap(PlaceDetailLoader(this).invoke(chinaMapMode)) }
                        .map { PlaceData(it) }
                        .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    views.errorGroup.setVisible(!HasPlaceDetail(data))
                    // The error group shows exactly when HasPlaceDetail is false, so going offline
                    // turns it on while the address and contacts shown last stay.
                    if (HasPlaceDetail(data)) showDetail(data.placeDetail)
                }, { e ->
                    LogThrowable(e)
                    // An error ends the stream, so no later network change reloads until the next
                    // onResume.
                    views.errorGroup.setVisible(true)
                })
        )
    }

    override fun onPause() {
        super.onPause()
        // clear rather than dispose, so the container still accepts the next onResume's
        // subscription and the next taps.
        disposables.clear()
    }

    private fun showAddress(address: String?) {
        views.address.text = address
        views.address.setVisible(!address.isNullOrEmpty())
        views.addressLabel.setVisible(!address.isNullOrEmpty())
    }

    /**
     * Replaces the contact list each time; a detail of any other type leaves the screen as it is.
     * For HERE, all phones of every contact come first, then all websites: two contacts with one
     * phone and one site each give phone, phone, site, site. A missing label becomes an empty
     * string.
     */
    private fun showDetail(detail: Any?) {
        when (detail) {
            is HereLookupModel -> {
                detail.address?.label?.let { showAddress(it) }
                val contacts = detail.contacts.orEmpty()
                contactAdapter.submitList(
                    contacts.flatMap { c -> c.phone.orEmpty().map { OnlineFindPlaceContactModel(it.label ?: "", it.value, ContactType.PHONE) } } +
                        contacts.flatMap { c -> c.www.orEmpty().map { OnlineFindPlaceContactModel(it.label ?: "", it.value, ContactType.WEBSITE) } }
                )
            }
            is BaiduPlaceResponse -> {
                detail.result.address?.let { showAddress(it) }
                // At most one row, the telephone with no label; without a telephone the list is
                // emptied.
                contactAdapter.submitList(
                    listOfNotNull(detail.result.telephone?.let { OnlineFindPlaceContactModel("", it, ContactType.PHONE) })
                )
            }
        }
    }

    companion object {
        private const val ARG_MODEL = "ARG_ONLINE_FIND_RESULT_MODEL"

        fun newInstance(model: OnlineFindResultModel) = OnlineFindPlaceFragment().apply {
            // The model is parcelled under ARG_MODEL, which the model getter reads back.
            arguments = bundleOf(ARG_MODEL to model)
        }
    }
}
