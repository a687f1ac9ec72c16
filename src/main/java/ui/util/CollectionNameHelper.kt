package ui.util

import app.coordinates.CollectionNameFormatter
import app.mapservices.safeProcess
import com.garmin.explore.library.datastore.CollectionLineStore
import sf.t_2
import ui.collection.CollectionOrAllName
import java.util.UUID

class CollectionNameHelper(private val collectionDao: CollectionLineStore, private val collectionFormatter: CollectionNameFormatter) {

    /**
     * Each value emitted for this UUID is turned into a display string by wrapping the collection
     * in a CollectionOrAllName and formatting it.
     */
    fun getCollectionName(collectionUuid: UUID): t_2<String> {
        return collectionDao.observeCollection(collectionUuid).X { collection ->
            val nameType = CollectionOrAllName.factory.create(collection.uuid, collection.name)
            val formattedName = collectionFormatter.formatCollectionName(nameType)
            safeProcess(c2.a_2.a(), formattedName).toString()
        }.L0()
    }
}
