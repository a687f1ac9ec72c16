package app.transforms

import android.content.Context

/**
 * Transform with no behaviour of its own.
 */
open class StubTransform(context: Context) : SettingsTransform(context) {
    /**
     * Always returns null whatever the inputs; subclasses override this to convert.
     */
    open fun convertValue(value: String?, key: String?): String? {
        return null
    }
}
