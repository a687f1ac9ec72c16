/*
 * Shows a single-choice list of countries, or of legal locales on the privacy policy and EULA
 * pages, and reports the chosen entry to the hosting activity. On each resume it combines the
 * page's item stream with a stream of the key to preselect. On the main thread it fills the
 * adapter and selects and scrolls to that key unless something is already selected. The selection
 * tracker built in onViewCreated enables the Done and Next toolbar items. Those items call
 * confirmSelection, which routes the choice to the host callback for the page, or to onBack when
 * nothing valid is chosen.
 */
package ui.account

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmin.account.Country
import com.garmin.account.CountryNameResolver
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.FragmentCountrySettingBinding
import com.garmin.android.lib.legal.LegalLocaleEnum
import com.garmin.explore.cache.database.CountryCodeStore
import dk.Logger2
import geolocation.CountryProviders
import geolocation.GeolocationPreferences
import base.BaseFragment
import java.text.Collator
import java.util.Locale
import javax.inject.Inject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import legal.LegalLocaleSelection
import legal.LegalLocaleStore

class CountrySettingsFragment : BaseFragment(R.layout.fragment_country_setting) {

    /**
     * Implemented by the hosting activity; when the activity does not implement it, host is null
     * and every callback is skipped.
     */
    interface CountryPickerHost {

        fun onCountrySelected(page: CountryListPage, country: Country)

        fun onBack()

        fun onLegalLocaleSelected(page: CountryListPage, lle: LegalLocaleEnum)
    }

    /**
     * Collator at PRIMARY strength ignores case and accent differences, so "Åland" and "aland"
     * compare equal and sort together under the device's default locale.
     */
    class NativeNameComparator : Comparator<CountrySettingsItemModel> {

        private val collator = Collator.getInstance(Locale.getDefault()).apply {
            strength = Collator.PRIMARY
        }

        override fun compare(o1: CountrySettingsItemModel, o2: CountrySettingsItemModel): Int =
            compareLabels(o1, o2)

        private fun compareLabels(lhs: CountrySettingsItemModel, rhs: CountrySettingsItemModel): Int {
            return collator.compare(lhs.displayName, rhs.displayName)
        }
    }

    companion object {

        /**
         * The page travels as its enum ordinal under "PAGE", and the page getter reads it back by
         * ordinal, so reordering CountryListPage changes what saved arguments mean.
         */
        fun newInstance(page: CountryListPage): CountrySettingsFragment {
            return CountrySettingsFragment().apply {
                arguments = Bundle().apply {
                    putInt("PAGE", page.ordinal)
                }
            }
        }
    }

    @Inject
    lateinit var geolocationPreferences: GeolocationPreferences

    @Inject
    lateinit var database: CountryCodeStore

    @Inject
    lateinit var countryProviders: CountryProviders

    @Inject
    lateinit var legalStore: LegalLocaleStore

    @Inject
    lateinit var legalSelection: LegalLocaleSelection

    @Inject
    lateinit var adapter: CountryListAdapter

    /**
     * Assigned in onViewCreated; applySelection, confirmSelection and onSaveInstanceState use it
     * and so must not run before the view exists.
     */
    private lateinit var selectionTracker: SelectionTracker<String>

    /**
     * Non-null only between onViewCreated and onDestroyView; UI helpers return early when it is
     * null.
     */
    private var views: CountrySettingViews? = null

    /**
     * Holds the combined subscription from onResume; clear() rather than dispose() keeps it
     * reusable for the next resume.
     */
    private val disposables = CompositeDisposable()

    // Falls back to the authentication domain page when no valid page was passed.
    private val page: CountryListPage
        get() = arguments?.getInt("PAGE")?.let { CountryListPage.values().getOrNull(it) }
            ?: CountryListPage.AUTHENTICATION_DOMAIN

    val host: CountryPickerHost?
        get() = activity as? CountryPickerHost

    /**
     * Returns without effect when the view is gone. The legal pages have no message, so their
     * message view is hidden, and only the residence page shows Next instead of Done.
     */
    fun updateToolbar() {

        val views = this.views ?: return

        views.toolbarLayout.title = when (page) {
            CountryListPage.RESIDENCE -> getString(R.string.navigation_title_residence)
            CountryListPage.AUTHENTICATION_DOMAIN -> getString(R.string.title_authentication_domain)
            CountryListPage.WHERE_AM_I_OVERRIDE -> getString(R.string.label_override_where_am_i)
            CountryListPage.PRIVACY_POLICY,
            CountryListPage.EULA -> getString(com.garmin.android.lib.legal.R.string.lbl_country_region)
        }

        val message = when (page) {
            CountryListPage.RESIDENCE -> getString(R.string.label_verify_residence)
            CountryListPage.AUTHENTICATION_DOMAIN -> getString(R.string.warning_authentication_domain_msg)
            CountryListPage.WHERE_AM_I_OVERRIDE -> getString(R.string.warning_authentication_domain_msg)
            CountryListPage.PRIVACY_POLICY,
            CountryListPage.EULA -> null
        }

        // A blank string resource also hides the message, not just null.
        views.message.visibility = if (!message.isNullOrBlank()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        views.message.text = message.orEmpty()

        views.nextItem.isVisible = page == CountryListPage.RESIDENCE
        views.doneItem.isVisible = page != CountryListPage.RESIDENCE
    }

    /**
     * Posting defers the scroll until after the adapter's new items are laid out; scrollToPosition
     * re-checks views because the view may be destroyed by then.
     */
    fun scrollToItem(index: Int) {

        val recyclerView = this.views?.recyclerView ?: return

        recyclerView.post {
            scrollToPosition(index)
        }
    }

    private fun scrollToPosition(index: Int) {

        val recyclerView = this.views?.recyclerView ?: return
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return

        // Offset 0 puts the item's top edge at the top of the list.
        layoutManager.scrollToPositionWithOffset(index, 0)
    }

    /**
     * Emits the key to preselect, which must use the same form as
     * CountrySettingsItemModel.countryCode in itemModelsStream for applySelection to find it.
     * Country pages follow a provider and may emit repeatedly; legal pages emit once: the current
     * selection, or else one resolved from the system locale with a fallback.
     */
    fun autoSelectedStream(): Observable<String> {

        return when (page) {

            CountryListPage.RESIDENCE -> {

                countryProviders.extendedProvider.observeCountry().map {
                    it.code
                }
            }

            CountryListPage.AUTHENTICATION_DOMAIN -> {

                countryProviders.countryProvider.observeCountry().map {
                    it.code
                }
            }

            CountryListPage.WHERE_AM_I_OVERRIDE -> {

                countryProviders.noPreferenceSourceProvider.observeCountry().map {
                    it.code
                }
            }

            CountryListPage.PRIVACY_POLICY,
            CountryListPage.EULA -> {

                val lle = legalSelection.current()
                    ?: legalStore.resolve(
                        legalStore.systemLocale(),
                        legalStore.fallbackLocale()
                    )

                Observable.just(lle.name)
            }
        }
    }

    /**
     * Country pages re-map and re-sort the full code list on every database emission. Legal pages
     * build a one-shot list in store order without sorting; fromCallable runs it on the
     * subscribing thread, since onResume applies no subscribeOn.
     */
    fun itemModelsStream(): Observable<List<CountrySettingsItemModel>> {

        return when (page) {

            CountryListPage.RESIDENCE,
            CountryListPage.AUTHENTICATION_DOMAIN,
            CountryListPage.WHERE_AM_I_OVERRIDE -> {

                database.observeAll().map { codes ->

                    codes.map { code ->

                        val name = CountryNameResolver.getCountryName(code)

                        CountrySettingsItemModel(code, name)

                    }.sortedWith(NativeNameComparator())
                }
            }

            CountryListPage.PRIVACY_POLICY -> {

                Observable.fromCallable {

                    loadPrivacyPolicyItems()
                }
            }

            CountryListPage.EULA -> {

                Observable.fromCallable {

                    loadEulaItems()
                }
            }
        }
    }

    private fun loadPrivacyPolicyItems(): List<CountrySettingsItemModel> {

        // Item key is the enum name and label is the native country name; only the store key
        // differs from loadEulaItems.
        return legalStore.localesFor("PRIVACY_POLICY")
            .map { lle ->

                CountrySettingsItemModel(lle.name, lle.countryNativeName)
            }
    }

    private fun loadEulaItems(): List<CountrySettingsItemModel> {

        return legalStore.localesFor("APP_EULA")
            .map { lle ->

                CountrySettingsItemModel(lle.name, lle.countryNativeName)
            }
    }

    /**
     * Items are always replaced, but auto-selection happens only when nothing is selected and the
     * key exists. A user's or restored choice therefore survives later emissions. Example:
     * selected "DE" absent from the list gives index -1, so nothing is selected.
     */
    private fun applySelection(items: List<CountrySettingsItemModel>, selected: String) {

        adapter.items = items

        val index = items.indexOfFirst { it.countryCode == selected }

        if (!selectionTracker.hasSelection() && index >= 0) {

            selectionTracker.select(selected)

            scrollToItem(index)
        }
    }

    /**
     * Country keys are upper-cased with Locale.US, so "de" becomes "DE" regardless of device
     * locale. Legal keys must match a LegalLocaleEnum name ignoring case. No selection or no match
     * falls back to onBack.
     */
    fun confirmSelection() {

        when (page) {

            CountryListPage.RESIDENCE,
            CountryListPage.AUTHENTICATION_DOMAIN,
            CountryListPage.WHERE_AM_I_OVERRIDE -> {

                val selection = selectionTracker.selection.firstOrNull()?.uppercase(Locale.US)

                val selected = selection?.let { Country(selection) }

                if (selected != null) {

                    host?.onCountrySelected(page, selected)

                } else {

                    host?.onBack()
                }
            }

            CountryListPage.PRIVACY_POLICY,
            CountryListPage.EULA -> {

                val selection = selectionTracker.selection.firstOrNull()

                val selected = LegalLocaleEnum.values().firstOrNull {
                    it.name.equals(selection, ignoreCase = true)
                }

                if (selected != null) {

                    host?.onLegalLocaleSelected(page, selected)

                } else {

                    host?.onBack()
                }
            }
        }
    }

    private fun onNavigateClick(v: View) {
        host?.onBack()
    }

    /**
     * Done and Next share one action; returning true marks the click as handled.
     */
    private fun onMenuItemClick(item: MenuItem): Boolean {

        return when (item.itemId) {

            R.id.menuItemDone,
            R.id.menuItemNext -> {

                confirmSelection()

                true
            }

            else -> {

                false
            }
        }
    }

    /**
     * Returning nextState allows selecting but refuses any request to deselect a key or position,
     * and only one key may be selected at a time.
     */
    fun createSelectionObserver(): SelectionTracker.SelectionPredicate<String> {

        return object : SelectionTracker.SelectionPredicate<String>() {

            override fun canSetStateAtPosition(position: Int, nextState: Boolean): Boolean {
                return nextState
            }

            override fun canSelectMultiple(): Boolean {
                return false
            }

            override fun canSetStateForKey(key: String, nextState: Boolean): Boolean {
                return nextState
            }
        }
    }

    /**
     * Runs before the views field is assigned, so it works only on the passed-in views.
     */
    fun setupRecyclerView(views: CountrySettingViews) {

        with(views) {

            toolbar.setNavigationOnClickListener {
                onNavigateClick(it)
            }

            toolbar.setOnMenuItemClickListener {
                onMenuItemClick(it)
            }

            recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
            recyclerView.adapter = adapter
        }
    }

    /**
     * The adapter is an injected field that outlives the view, so it is detached from the old
     * RecyclerView before the views are dropped.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        views?.recyclerView?.adapter = null
        views = null
    }

    /**
     * Subscriptions stop while paused. onResume subscribes anew, and applySelection's hasSelection
     * check keeps the re-emitted default from replacing the user's choice.
     */
    override fun onPause() {
        super.onPause()
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()

        val itemsStream = itemModelsStream()

        val selectedStream = autoSelectedStream()

        // combineLatest waits until both streams have emitted once. An error is only logged and
        // ends the subscription until the next resume.
        val disposable = Observable.combineLatest(itemsStream, selectedStream) { items, selected ->

            items to selected

        }.observeOn(AndroidSchedulers.mainThread())

            .subscribe(

                { (items, selected) ->

                    applySelection(items, selected)
                },

                { error ->

                    Logger2.d(error)
                }
            )

        disposables.add(disposable)
    }

    /**
     * The tracker writes its selection into the bundle under its "selectionId" so onViewCreated
     * can restore it; restored items then skip auto-selection.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        selectionTracker.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val views = CountrySettingViews(
            FragmentCountrySettingBinding.bind(view)
        )

        setupRecyclerView(views)
        this.views = views

        // Scroll-state restoration waits until the adapter has items, which arrive asynchronously
        // after onResume subscribes.
        adapter.setStateRestorationPolicy(
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        )

        // String storage fits the keys, which are country codes or legal enum names.
        selectionTracker = SelectionTracker.Builder(
            "selectionId",
            views.recyclerView,
            CountryListAdapter.CountryKeyProvider(1, adapter),
            CountryListAdapter.CountryTouchHandler(views.recyclerView, adapter),
            StorageStrategy.createStringStorage()
        )
            .withSelectionPredicate(
                    createSelectionObserver()
            )
            .build()

        adapter.selectionTracker = selectionTracker

        selectionTracker.addObserver(

            object : SelectionTracker.SelectionObserver<String>() {

                // Done and Next are enabled exactly while a key is selected; both are updated
                // although only one is visible per page.
                override fun onSelectionChanged() {

                    val active = selectionTracker.hasSelection()

                    this@CountrySettingsFragment.views?.doneItem?.isEnabled = active
                    this@CountrySettingsFragment.views?.nextItem?.isEnabled = active
                }
            }
        )

        // Restoring happens only after the tracker and its observer are in place.
        if (savedInstanceState != null) {
            selectionTracker.onRestoreInstanceState(savedInstanceState)
        }

        // Called after views is assigned, because updateToolbar returns early while it is null.
        updateToolbar()
    }
}
