package ui.messages.contacts

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.ExploreContactImportFragmentBinding
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import javax.inject.Inject
import ui.createNavigationHelper
import ui.details.ListDividerDecoration
import ui.map.download.DownloadStateListener
import ui.viewBindingDelegate

class ContactImportFragment : BaseFragment(R.layout.explore_contact_import_fragment),
        DownloadStateListener {

    private val viewModel: ContactImportViewModel by viewModels { viewModelFactory }
    private val views: ExploreContactImportFragmentBinding by viewBindingDelegate(
        ExploreContactImportFragmentBinding::bind
    )

    @Inject
    lateinit var viewModelFactory: ContactImportViewModel.ContactImportViewModelFactory

    private lateinit var adapter: ContactImportAdapter

    /**
     * A PublishRelay drops values while nothing is subscribed, so updates arriving between pause
     * and resume are lost.
     */
    private val eventRelay = PublishRelay.create<Unit>()
    private var nextEnabled: Boolean = false
    private var initialLoadPending = true

    private val navArgs by navArgs<ContactImportFragmentArgs>()
    private val disposables = wf.a_2()

    override fun onDownloadUpdated() {
        eventRelay.accept(Unit)
    }

    /**
     * Mirrors the latest view state's overrideBack; while true, toolbar back re-sends InitialEvent
     * instead of navigating up.
     */
    override fun isDownloading(): Boolean = nextEnabled

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is recreated in onViewCreated, so the old view's list no longer needs to
        // hold it.
        views.importOptions.adapter = null
    }

    override fun onPause() {
        super.onPause()
        disposables.g()
    }

    override fun onResume() {
        super.onResume()

        // The initial data is requested only until the list has been filled once
        val init: Observable<ContactsEvent> = if (initialLoadPending) {
            Observable.just(ContactsEvent.LoadDataEvent(navArgs.importedModel))
        } else {
            Observable.empty()
        }

        // Subscriptions are made anew on every resume, so inputs and state are only observed while
        // resumed.
        disposables.e(
            viewModel.processInputs(
                init,
                de.d_2.a(views.toolbar)
                    .filter { it.itemId == R.id.menuItemNext }
                    .map { ContactsEvent.RetryEvent },
                eventRelay.map { ContactsEvent.InitialEvent },
                adapter.clicks().map { ContactsEvent.SelectAddressEvent(it) }
            )
        )

        disposables.e(
            viewModel.viewStates
                .subscribeOn(gg.a_2.c())
                .observeOn(vf.a_2.c())
                .subscribe({ state ->
                    views.toolbar.title = state.title
                    views.importMessage.text = state.importMessage
                    nextEnabled = state.overrideBack
                    adapter.submitList(state.list)
                    // An empty list leaves initialLoadPending set, so the next resume sends
                    // LoadDataEvent again.
                    if (state.list.isNotEmpty()) {
                        initialLoadPending = false
                    }
                }, {
                    dk.a_2.e(it, "View state error")
                })
        )

        disposables.e(
            viewModel.effects
                .observeOn(vf.a_2.c())
                .subscribe({ effect ->
                    if (effect is ContactImportEffect.ContactAddedEffect) {
                        createNavigationHelper().i(
                            ContactImportFragmentDirections.actionToContactDetails(
                                contactName = effect.contactName()
                            )
                        )
                    }
                }, {
                    dk.a_2.e(it, "View effect error")
                })
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        views.toolbar.inflateMenu(R.menu.explore_contact_import_menu)
        views.toolbar.setNavigationOnClickListener {
            if (isDownloading()) {
                onDownloadUpdated()
            } else {
                createNavigationHelper().m()
            }
        }
        // Must exist before onResume, which subscribes to adapter.clicks(); onViewCreated runs
        // first, so the lateinit is set by then.
        adapter = ContactImportAdapter()
        views.importOptions.addItemDecoration(
            ListDividerDecoration(
                g.a_2.b(requireContext(), R.drawable.list_divider)!!,
                addBottomDivider = true
            )
        )
        views.importOptions.adapter = adapter
    }
}
