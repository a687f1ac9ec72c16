/*
 * Lets NotNullLazyValue and NullableLazyValue act as `by` property delegates, calling invoke() on
 * every read.
 */
package app.storage

import kotlin.reflect.KProperty
import kotlin.reflect.jvm.internal.impl.storage.NotNullLazyValue
import kotlin.reflect.jvm.internal.impl.storage.NullableLazyValue

operator fun <T : Any> NotNullLazyValue<T>.getValue(thisRef: Any?, p: KProperty<*>): T = invoke()

operator fun <T> NullableLazyValue<T>.getValue(thisRef: Any?, p: KProperty<*>): T? = invoke()
