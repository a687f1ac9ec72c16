package ui.map

import com.garmin.mapengine.v0_2
import kotlinx.coroutines.flow.FlowCollector
import map.fromGarminMapType
import util.update

internal class SelectedMapTypeCollector(private val listener: MapAutomaticDownloadGestureListener) :
  FlowCollector<v0_2?> {


  override suspend fun emit(value: v0_2?) {
    return updateSelectedMapType(value)
  }

  private suspend fun updateSelectedMapType(temp: v0_2?) {
    // Writes into shared listener state. A null value, or one that converts to null, clears the
    // selection.
    listener.state.update {
      copy(selectedMapType = temp?.fromGarminMapType())
    }
  }
}
