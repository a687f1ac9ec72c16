package app.storage

import kotlin.reflect.KProperty

/**
 * Lets these values be used with `by`. Every property read calls invoke().
 */
operator fun <T> LazyValue<T>.getValue(thisRef: Any?, p: KProperty<*>): T = invoke()

operator fun <T> NullableLazyValue<T>.getValue(thisRef: Any?, p: KProperty<*>): T? = invoke()
