package app.library.entity

/** Returns a completable that runs [body] in a transaction. */
fun ImportExportRepository.completableInTransaction(body: () -> Unit): sf.a_2 {
    // body is only wrapped here; it runs when the callback handed to fromRunnable runs.
    return sf.a_2.fromRunnable {
        exportDataset(body)
    }
}

/** Returns a single that emits the result of running [body] in a transaction. */
fun <T> ImportExportRepository.singleInTransaction(body: () -> T): sf.a0_2<T> {
    return sf.a0_2.fromCallable {
        exportDataset(body)
    }
}
