/*
 * Routes each kind of manage-maps event to its own transformer on the view model and merges the
 * resulting streams into a single result stream. The input is split with ofType, so an event
 * matching none of the listed classes yields no result at all.
 */
package ui.map.mapsettings.maps

import io.reactivex.Observable
import io.reactivex.ObservableSource

internal class EventToResultMapper(private val model: ManageMapsViewModel) {
    /**
     * mergeArray subscribes to all eleven branches and interleaves their results in arrival order,
     * so results can come out in a different order from the events that caused them. Each branch
     * subscribes to the source separately, so a cold source is subscribed once per branch.
     */
    fun combineEvents(observable: Observable<ManageMapsEvent>) : ObservableSource<ManageMapsResult> = Observable.mergeArray(
            observable.ofType(ManageMapsEvent.LoadItemsEvent::class.java).compose(model.loadItemsTransformer),

            observable.ofType(ManageMapsEvent.ShowMapsEvent::class.java).compose(model.selectChinaMapsModeTransformer),
            observable.ofType(ManageMapsEvent.ShowPackagesEvent::class.java).compose(model.selectDownloadMapsTransformer),
            observable.ofType(ManageMapsEvent.ShowDownloadsEvent::class.java).compose(model.selectMapUpdatesTransformer),
            observable.ofType(ManageMapsEvent.DismissEvent::class.java).compose(model.openMapHelpTransformer),
            observable.ofType(ManageMapsEvent.ToggleMapLayerVisibilityEvent::class.java).compose(model.toggleMapLayerTransformer),
            observable.ofType(ManageMapsEvent.DeleteMapPackageEvent::class.java).compose(model.deleteMapPackageTransformer),
            observable.ofType(ManageMapsEvent.RefreshEvent::class.java).compose(model.deleteMapTypeTransformer),
            observable.ofType(ManageMapsEvent.ConfirmedDeleteMapTypeEvent::class.java).compose(model.confirmDeleteMapTypeTransformer),
            observable.ofType(ManageMapsEvent.BackEvent::class.java).compose(model.doneButtonTransformer),
            observable.ofType(ManageMapsEvent.ShowListEvent::class.java).compose(model.showMoreMapTypesTransformer)
    )
}
