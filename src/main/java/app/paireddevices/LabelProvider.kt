package app.paireddevices

/**
 * Gives the label that a point without a name of its own is shown under.
 */
interface LabelProvider {
    fun getPointLabel(): String
}
