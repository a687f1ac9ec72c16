package ui.map.mapsettings.maps

import sf.t_2
import sf.w_2

/**
 * Each event class is paired with exactly one transformer of [model]. The pairing follows the
 * class passed, not the event's name, so check both sides before moving a line.
 */
internal class EventToResultMapper(private val model: ManageMapsViewModel) {
    fun combineEvents(observable: t_2<ManageMapsEvent>) : w_2<ManageMapsResult> = t_2.A0(
            observable.G0(ManageMapsEvent.LoadItemsEvent::class.java).v(model.loadItemsTransformer),

            observable.G0(ManageMapsEvent.ShowMapsEvent::class.java).v(model.selectChinaMapsModeTransformer),
            observable.G0(ManageMapsEvent.ShowPackagesEvent::class.java).v(model.selectDownloadMapsTransformer),
            observable.G0(ManageMapsEvent.ShowDownloadsEvent::class.java).v(model.selectMapUpdatesTransformer),
            observable.G0(ManageMapsEvent.DismissEvent::class.java).v(model.openMapHelpTransformer),
            observable.G0(ManageMapsEvent.ToggleMapLayerVisibilityEvent::class.java).v(model.toggleMapLayerTransformer),
            observable.G0(ManageMapsEvent.DeleteMapPackageEvent::class.java).v(model.deleteMapPackageTransformer),
            observable.G0(ManageMapsEvent.RefreshEvent::class.java).v(model.deleteMapTypeTransformer),
            observable.G0(ManageMapsEvent.ConfirmedDeleteMapTypeEvent::class.java).v(model.confirmDeleteMapTypeTransformer),
            observable.G0(ManageMapsEvent.BackEvent::class.java).v(model.doneButtonTransformer),
            observable.G0(ManageMapsEvent.ShowListEvent::class.java).v(model.showMoreMapTypesTransformer)
    )
}
