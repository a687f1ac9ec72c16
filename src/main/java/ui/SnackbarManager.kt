/*
 * Shows a long, accent-coloured snackbar on the main layout each time a "items added to a
 * collection" event arrives. Events come from the eventSubject of the CollectionEventViewModel
 * that is scoped to MainActivity. Each event is looked up once in the collection store to get the
 * collection's name, which is then formatted into a singular or plural string. The subscription is
 * made in onResume and cleared in onPause, so the chain receives events only while the lifecycle
 * it observes is resumed.
 */
package ui

import android.content.res.Resources
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import app.coordinates.CollectionNameFormatter
import javax.inject.Provider
import app.library.entity.CollectionEntity
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.ActivityMainBinding
import com.garmin.explore.library.datastore.CollectionLineStore
import com.google.android.material.snackbar.Snackbar
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import logging.Logger2
import ui.collection.CollectionEventViewModel
import ui.collection.CollectionItemEvent
import ui.collection.CollectionOrAllName

class SnackbarManager(
    private val providesViewHolder: Provider<ActivityMainBinding>,
    private val mainActivity: MainActivity,
    private val collectionDao: CollectionLineStore,
    private val collectionFormatter: CollectionNameFormatter,
    private val resources: Resources,
) : LifecycleObserver {
    /**
     * Holds the single subscription made in onResume; clear() rather than dispose() keeps the
     * container usable for the next resume.
     */
    private val disposables = CompositeDisposable()

    // Turns each "items added" event into the message naming the target collection.
    private fun collectionItemsAddedMessages(): Observable<String> =
        collectionItemsSubject()
            .flatMap { collectionEvent ->
                when (collectionEvent) {
                    is CollectionItemEvent ->
                        Flowable.fromPublisher(collectionDao.observeCollection(collectionEvent.collectionUuid))
                            .firstOrError()
                            .map { collection: CollectionEntity ->
                                val collectionName = CollectionOrAllName.create(collectionEvent.collectionUuid, collection.name)
                                // Only the first collection the store emits is used
                                // (firstOrError), so a later rename does not produce a second
                                // message; if the store completes without emitting, the error ends
                                // the whole message stream, which onResume logs, until the next
                                // resume subscribes again.
                                val destinationName = collectionFormatter.formatCollectionName(collectionName)
                                // The event's collectionIndex is passed as the count, so it
                                // selects the singular or plural text.
                                getAddedMessage(destinationName.toString(), collectionEvent.collectionIndex)
                            }
                            .toObservable()
                }
            }

    /**
     * ViewModelProvider on the activity returns the same ViewModel instance each time, so every
     * component using that activity's CollectionEventViewModel feeds this subject.
     */
    private fun collectionItemsSubject() =
        ViewModelProvider(mainActivity).get(CollectionEventViewModel::class.java).eventSubject

    /**
     * A count of 1 gives the singular text with only the name; 3 gives the plural text with 3 and
     * the name; 0 also takes the plural branch.
     */
    private fun getAddedMessage(destinationName: String, numAdded: Int): String {
        val message = if (numAdded == 1) {
            resources.getString(R.string.message_added_to_collection_singular, destinationName)
        } else {
            resources.getString(R.string.message_added_to_collection_plural, numAdded, destinationName)
        }
        return message
    }

    private fun showSnackbar(message: String) {
        // The binding is fetched from the provider on every call, not held.
        val activityMainBinding: ActivityMainBinding = providesViewHolder.get()
        val snackbar = Snackbar.make(activityMainBinding.exploreNavContainerCoordinator, message, Snackbar.LENGTH_LONG)
        snackbar.setBackgroundColorRes(R.color.colorAccent).show()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        disposables.clear()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Work is subscribed on the IO scheduler and delivered on the main thread, which the
        // snackbar needs; an error is only logged and stops further messages until the next
        // resume.
        disposables.add(
            collectionItemsAddedMessages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { message: String? ->
                        showSnackbar(message!!)
                    },
                    { t: Throwable -> Logger2.d(t) },
                ),
        )
    }
}
