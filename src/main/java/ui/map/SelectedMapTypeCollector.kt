/*
 * Stores each emitted connection type, converted to a map type, as selectedMapType in the
 * listener's state, which the rendered-result check later reads.
 */
package ui.map

import com.garmin.mapengine.ConnectionType
import kotlinx.coroutines.flow.FlowCollector
import map.fromGarminMapType
import util.updateValue

internal class SelectedMapTypeCollector(private val listener: MapAutomaticDownloadGestureListener) :
  FlowCollector<ConnectionType?> {


  override suspend fun emit(value: ConnectionType?) {
    return updateSelectedMapType(value)
  }

  private suspend fun updateSelectedMapType(temp: ConnectionType?) {
    listener.state.updateValue {
      // A null connection type clears the selection to null.
      it.copy(selectedMapType = temp?.fromGarminMapType())
    }
  }
}
