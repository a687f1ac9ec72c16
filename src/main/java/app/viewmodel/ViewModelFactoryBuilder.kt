package app.viewmodel

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/**
 * Builder for [ViewModelProvider.Factory].
 * Use [addInitializer] to add ViewModel representer definition.
 */
class ViewModelFactoryBuilder {
    val initializerList: MutableList<InitializerEntry> = mutableListOf()

    /**
     * Allows to add an initializer for a given class.
     *
     * @param clazz a [KClass] of a ViewModel, for which a created by [ViewModelProvider]
     * @param initializer initializer a lambda which is used to create a ViewModel.
     * Invoked when a provider creates a new ViewModel.
     */
    fun addInitializer(clazz: KClass<*>, initializer: (CreationExtras) -> Any?) {
        // Duplicates are kept in order. The built factory invokes every match and keeps the last
        // one added for a class.
        initializerList += InitializerEntry(clazz.java, initializer)
    }

    /**
     * Returns a factory built from all initializers.
     */
    fun build(): ViewModelProvider.Factory {
        // toTypedArray copies the list, so initializers added after build do not reach the
        // returned factory.
        return ViewModelFactory(*initializerList.toTypedArray())
    }
}
