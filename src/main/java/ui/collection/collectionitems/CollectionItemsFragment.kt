package ui.collection.collectionitems

import android.content.Context
import android.os.Bundle
import android.view.View
import app.coordinates.CollectionNameFormatter
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.CollectionItemsFragmentBinding
import androidx.fragment.app.Fragment
import injection.FragmentInjector
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import sharing.ShareInfo
import ui.collection.library.LineStatsManager
import ui.gpx.GpxFeature
import ui.map.MapViewConfiguration
import ui.map.MapViewConfigurationProvider
import java.util.UUID
import javax.inject.Inject
import librarydata.LineDataStore
import ui.collection.CollectionDbToUiConverter

/**
 * The items of one collection over the collection's map. The toolbar shows the collection's name as [CollectionTitleBuilder] builds it.
 */
class CollectionItemsFragment : Fragment(R.layout.collection_items_fragment), MapViewConfigurationProvider {

    @Inject
    lateinit var syncHelper: CollectionNameFormatter

    @Inject
    lateinit var collectionRepository: CollectionLineStore

    @Inject
    lateinit var gpxFeature: GpxFeature

    @Inject
    lateinit var lineStatsManager: LineStatsManager

    @Inject
    lateinit var libraryData: LineDataStore

    @Inject
    @set:JvmName("setCollectionConverter")
    internal lateinit var collectionConverter: CollectionDbToUiConverter

    /** The uuid and name of the collection shown, set each time its title is built. */
    var collectionIdentity: ShareInfo? = null

    /** Whether the GPX feature module is installed, as last reported. */
    var gpxPresence: GpxFeature.Presence? = null
        private set

    private val disposables = CompositeDisposable()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        FragmentInjector.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = CollectionItemsFragmentBinding.bind(view)
        val args = CollectionItemsFragmentArgs.fromBundle(requireArguments())
        val uuid = args.uuid?.let(UUID::fromString) ?: return
        val titleBuilder = CollectionTitleBuilder(this)
        disposables.add(
            collectionRepository.observeCollectionsByUuids(listOf(uuid))
                .filter { it.isNotEmpty() }
                .map { titleBuilder(it.first()) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { binding.toolbar.title = it }
        )
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    fun updateGpxPresence(presence: GpxFeature.Presence) {
        gpxPresence = presence
    }

    override val mapViewConfiguration: MapViewConfiguration = MapViewConfiguration.CollectionDetails
}
