package app.viewmodel

import androidx.lifecycle.viewmodel.CreationExtras

/**
 * [ViewModelProvider.Factory] can be built by [ViewModelFactoryBuilder].
 * When the factory is built, [clazz] and [initializer] define
 * how the factory creates the desired [ViewModel].
 * @see ViewModelFactoryBuilder for details.
 *
 * @param clazz a [Class] of a created ViewModel
 * @param initializer initializer a lambda which is used to create a ViewModel.
 * Invoked when a provider creates a new ViewModel.
 */
class InitializerEntry(
    val clazz: Class<*>,
    val initializer: (CreationExtras) -> Any?
)
