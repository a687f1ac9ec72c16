/*
 * Shows import options for a contact passed in through navigation arguments, sends the user's and
 * the screen's events to ContactImportViewModel, and draws the state it returns. onViewCreated
 * sets up the toolbar menu, the back handling and the list adapter, and onResume then wires four
 * input streams into processInputs and subscribes to state and effects. onPause clears every
 * subscription, so each resume starts afresh. nextEnabled, taken from the latest state, decides
 * whether back leaves the screen or sends an InitialEvent through eventRelay, and
 * initialLoadPending decides whether a resume asks for the initial data.
 */
package ui.messages.contacts

import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.ExploreContactImportFragmentBinding
import com.jakewharton.rxbinding3.appcompat.itemClicks
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber
import ui.createNavigationHelper
import ui.details.ListDividerDecoration
import ui.map.download.DownloadStateListener
import ui.viewBindingDelegate

/**
 * As a DownloadStateListener, onDownloadUpdated and the toolbar back arrow both feed eventRelay,
 * which processInputs receives as InitialEvent.
 */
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
     * A PublishRelay keeps no values, so anything accepted while paused, after the subscriptions
     * are cleared, reaches no one.
     */
    private val eventRelay = PublishRelay.create<Unit>()
    /**
     * Holds state.overrideBack from the last drawn state and stays false until the first state
     * arrives, so back navigates up before then.
     */
    private var nextEnabled: Boolean = false
    /**
     * Only a non-empty list clears this, so an empty first result sends LoadDataEvent again on the
     * next resume.
     */
    private var initialLoadPending = true

    private val navArgs by navArgs<ContactImportFragmentArgs>()
    private val disposables = CompositeDisposable()

    override fun onDownloadUpdated() {
        eventRelay.accept(Unit)
    }

    override fun isDownloading(): Boolean = nextEnabled

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching lets the RecyclerView release the adapter when the view is destroyed while the
        // fragment lives on, and onViewCreated builds a new one.
        views.importOptions.adapter = null
    }

    override fun onPause() {
        super.onPause()
        // clear() keeps the CompositeDisposable usable, unlike dispose(), so onResume can add new
        // subscriptions each time.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()

        // The initial data is requested only until the list has been filled once
        val init: Observable<ContactsEvent> = if (initialLoadPending) {
            Observable.just(ContactsEvent.LoadDataEvent(navArgs.importedModel))
        } else {
            Observable.empty()
        }

        // Toolbar Next clicks become RetryEvent, relay pulses become InitialEvent and row clicks
        // become SelectAddressEvent, and the disposable that comes back ties the input wiring to
        // the pause/resume cycle.
        disposables.add(
            viewModel.processInputs(
                init,
                views.toolbar.itemClicks()
                    .filter { it.itemId == R.id.menuItemNext }
                    .map { ContactsEvent.RetryEvent },
                eventRelay.map { ContactsEvent.InitialEvent },
                adapter.clicks.map { ContactsEvent.SelectAddressEvent(it) }
            )
        )

        disposables.add(
            viewModel.state
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ state ->
                    views.toolbar.setTitle(state.title)
                    views.importMessage.setText(state.importMessage)
                    nextEnabled = state.overrideBack
                    adapter.submitList(state.list)
                    if (state.list.isNotEmpty()) {
                        initialLoadPending = false
                    }
                }, {
                    Timber.e(it, "View state error")
                })
        )

        disposables.add(
            viewModel.effects
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ effect ->
                    if (effect is ContactImportEffect.ContactAddedEffect) {
                        // ContactAddedEffect is the only effect that navigates, and other effects
                        // are ignored.
                        createNavigationHelper().navigateToDirections(
                            ContactImportFragmentDirections.actionToContactDetails(
                                importedModel = effect.contact
                            )
                        )
                    }
                }, {
                    Timber.e(it, "View effect error")
                })
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        views.toolbar.inflateMenu(R.menu.explore_contact_import_menu)
        views.toolbar.setNavigationOnClickListener {
            // While the last state had overrideBack set, back sends InitialEvent through the relay
            // instead of leaving the screen.
            if (isDownloading()) {
                onDownloadUpdated()
            } else {
                createNavigationHelper().navigateUp()
            }
        }
        // Must exist before onResume, which subscribes to adapter.clicks; onViewCreated runs
        // first, so the lateinit is set by then.
        adapter = ContactImportAdapter()
        views.importOptions.addItemDecoration(
            ListDividerDecoration(
                AppCompatResources.getDrawable(requireContext(), R.drawable.list_divider)!!,
                drawLast = true
            )
        )
        views.importOptions.adapter = adapter
    }
}
