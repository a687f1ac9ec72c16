/*
 * Wraps clearing every key of one SharedPreferences file in a Completable, so nothing is removed
 * until it is subscribed, and apply() writes to disk asynchronously.
 */
package ui.messages

import android.content.SharedPreferences
import io.reactivex.Completable

class SharedPrefsCleaner constructor(private val sharedPreferences: SharedPreferences) {

    fun clear(): Completable {
        return Completable.fromCallable {
            sharedPreferences.edit().clear().apply()
        }
    }

}
