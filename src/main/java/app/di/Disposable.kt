package app.di

/**
 * A row or menu view that releases what it holds when its screen's views are destroyed.
 */
interface Disposable {
    fun onDispose()
}
