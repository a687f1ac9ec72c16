/*
 * Turns each sync status into banner texts and flags, and smooths the active flag over time.
 */
package ui.devices.syncstatus

import android.content.res.Resources
import com.garmin.explore.sync.library.device.SyncStatus
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import java.util.concurrent.TimeUnit

class SyncStatusViewTransformer(private val resources: Resources) :
        ObservableTransformer<SyncStatus, SyncStatusViewModel> {

    override fun apply(upstream: Observable<SyncStatus>): ObservableSource<SyncStatusViewModel> {
        // viewModels is not shared, so each of its two uses below subscribes to upstream
        // separately.
        val viewModels =
                upstream.map { (direction, category, itemUuid, itemType, itemName, itemCount, syncCourses) ->
                    createSyncStatus(resources, direction, category, itemName, itemCount, itemType, itemUuid, syncCourses) }

        // The active flag is debounced so that short sync phases don't make the view flicker
        return viewModels.map { it.isActive }
                .distinctUntilChanged()
                .debounce(1, TimeUnit.SECONDS)
                .switchMap { isActive ->
                    viewModels.map { model -> model.copy(isActive = isActive) }
                }
    }
}
