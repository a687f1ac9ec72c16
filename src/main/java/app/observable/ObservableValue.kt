/*
 * Holds one value that reads return unchanged; writes arrive through onResume, and beforeChange
 * decides whether they replace it, after which afterChange sees the old and new values.
 */
package app.observable

import app.metadata.PropertyDescriptor

abstract class ObservableValue(initialValue: Any?) : SuspendInterceptor {
    var value: Any? = initialValue
        private set

    override fun intercept(thisRef: Any?, property: PropertyDescriptor): Any? = value

    override fun onResume(thisRef: Any?, property: PropertyDescriptor, newValue: Any?) {
        val oldValue = value
        // A false result leaves value untouched and skips afterChange.
        if (!beforeChange(property, oldValue, newValue)) return
        value = newValue
        afterChange(property, oldValue, newValue)
    }

    abstract fun beforeChange(property: PropertyDescriptor, oldValue: Any?, newValue: Any?): Boolean

    open fun afterChange(property: PropertyDescriptor, oldValue: Any?, newValue: Any?) {}

    override fun toString(): String = "ObservableProperty(value=$value)"
}
