/*
 * Declares a single property, storage, an RxJava Observable that emits LineDataEvent values.
 */
package librarydata

import io.reactivex.Observable

interface LibraryStorageProvider {
   val storage: Observable<LineDataEvent>
}
