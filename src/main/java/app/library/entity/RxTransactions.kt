package app.library.entity

/** Returns a completable that runs [body] in a transaction. */
fun ImportExportRepository.completableInTransaction(body: () -> Unit): io.reactivex.Completable {
    // body is only wrapped here; it runs when the callback handed to fromRunnable runs.
    return io.reactivex.Completable.fromRunnable {
        exportDataset(body)
    }
}

/** Returns a single that emits the result of running [body] in a transaction. */
fun <T> ImportExportRepository.singleInTransaction(body: () -> T): io.reactivex.Single<T> {
    return io.reactivex.Single.fromCallable {
        exportDataset(body)
    }
}
