/*
 * Turns a bound IBinder into a ServiceBinder by casting it to MapDownloadService.LocalBinder; a
 * binder of any other type throws ClassCastException.
 */
package ui.lineedit

import android.os.IBinder

import map.download.MapDownloadService

import ui.BoundServiceConnection

object CourseEditFragmentSpecialInlinedCreate1 : (IBinder) -> BoundServiceConnection.ServiceBinder {
    public override operator fun invoke(it: IBinder): BoundServiceConnection.ServiceBinder {
        return it as MapDownloadService.LocalBinder
    }
}
