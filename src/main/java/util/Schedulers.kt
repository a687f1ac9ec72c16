package util

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

/**
 * The RxJava schedulers that the app's streams run on, handed in so that each stream says which
 * thread it works on.
 */
class Schedulers @Inject constructor() {
    fun io(): Scheduler = io.reactivex.schedulers.Schedulers.io()

    fun background(): Scheduler = io.reactivex.schedulers.Schedulers.computation()

    fun main(): Scheduler = AndroidSchedulers.mainThread()

    fun mainThread(): Scheduler = main()
}
