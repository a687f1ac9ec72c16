/*
 * Stores the web sync serialization format in shared preferences as its enum name, with Protobuf
 * as the default, and offers a one-shot read, an observable stream and a setter. Both reads turn
 * the stored name back into the enum with valueOf.
 */
package sync

import com.garmin.explore.sync.WebSyncSerializationFormat
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.Observable

/**
 * Defines a repository for storing and retrieving the Web Sync Serialization Format
 */
class WebSyncSerializationFormatRepository(rxSharedPreferences: RxSharedPreferences) {

    companion object

    private val formatPreference: Preference<String> = rxSharedPreferences.getString(
        "WEB_SYNC_SERIALIZATION_FORMAT",
        "Protobuf"
    )

    /**
     * The stream emits the current value and then each change; a stored name that matches no enum
     * constant makes valueOf throw, which errors the stream.
     */
    private val formatObservable: Observable<WebSyncSerializationFormat> =
        formatPreference.asObservable().map { WebSyncSerializationFormat.valueOf(it) }

    fun getFormat(): WebSyncSerializationFormat {
        return WebSyncSerializationFormat.valueOf(formatPreference.get())
    }

    fun getFormatObservable(): Observable<WebSyncSerializationFormat> {
        return formatObservable
    }

    /**
     * Writes value.name, which is the form that valueOf parses back in both reads.
     */
    fun setFormat(value: WebSyncSerializationFormat) {
        formatPreference.set(value.name)
    }
}
