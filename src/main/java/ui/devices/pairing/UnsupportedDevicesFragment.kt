/*
 * Shows the gcmDevices of the device model supplied by DeviceFragmentHelper and keeps the list
 * current while the screen is resumed. onViewCreated attaches the adapter, a layout manager and an
 * optional divider. onResume subscribes to the model stream, and onPause disposes that
 * subscription. The adapter state is built in map before observeOn, so it is built on whatever
 * thread the stream emits on, and only updateState runs on the main thread.
 */
package ui.devices.pairing

import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.UnsupportedDevicesFragmentBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import ui.createNavigationHelper
import ui.details.ListDividerDecoration
import ui.devices.DeviceFragmentHelper
import ui.devices.GarminDevicesModel
import ui.viewBindingDelegate

class UnsupportedDevicesFragment : BaseFragment(R.layout.unsupported_devices_fragment) {

    @Inject
    lateinit var adapter: UnsupportedDevicesAdapter

    @Inject
    lateinit var deviceFragmentHelper: DeviceFragmentHelper

    private val views: UnsupportedDevicesFragmentBinding by viewBindingDelegate(UnsupportedDevicesFragmentBinding::bind)

    private val disposables = CompositeDisposable()

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the fragment-scoped adapter so it keeps no reference to the destroyed list
        // view.
        views.deviceList.adapter = null
    }

    override fun onPause() {
        // The subscription is disposed before super.onPause, so no update reaches the list after
        // pausing starts.
        disposables.clear()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // distinctUntilChanged skips a model equal to the one before it, so repeated identical
        // emissions do not rebuild the adapter state.
        disposables.add(
            deviceFragmentHelper.getGarminDevicesModel()
                .distinctUntilChanged()
                .map { garminDevicesModel: GarminDevicesModel ->
                    adapter.createState(garminDevicesModel.gcmDevices)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { adapter.updateState(it) }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        with(views.deviceList) {
            adapter = this@UnsupportedDevicesFragment.adapter
            layoutManager = LinearLayoutManager(context)
            val divider = AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.list_divider_small
            )
            // The divider is added only when the drawable resolves, and the list is shown without
            // one otherwise.
            if (divider != null) {
                addItemDecoration(ListDividerDecoration(divider, false))
            }
        }

        views.toolbar.setNavigationOnClickListener { createNavigationHelper().navigateUp() }
    }
}
