package app.viewtag

internal class ViewListenerHolder {
    val listeners = arrayListOf<AddToCollectionUiState>()

    fun addListener(listener: AddToCollectionUiState) {
        listeners.add(listener)
    }

    fun removeListener(listener: AddToCollectionUiState) {
        // Removes only the first equal listener; a listener added twice needs two removals.
        listeners.remove(listener)
    }
}
