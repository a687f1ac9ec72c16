package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Simple factory, which calls registered initializers on `create` call.
 * If there is no initializer for a given class, it will throw an exception.
 *
 * A caller should know what class he wants to get, so he can cast a return value of create
 * safely
 */
class ViewModelFactory(vararg val initializers: InitializerEntry) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Every matching initializer is invoked; the last match wins
        var created: ViewModel? = null
        initializers.forEach {
            // Exact class equality, so an entry registered for a superclass or interface does not
            // match.
            if (it.clazz == modelClass) {
                // A result that is not a ViewModel becomes null. That null still overwrites any
                // earlier match.
                created = it.initializer.invoke(extras) as? ViewModel
            }
        }
        // Thrown when no entry matches, and also when the last matching initializer returns null
        // or a non-ViewModel.
        val viewModel = created ?: throw IllegalArgumentException(
            "No initializer set for given class ${modelClass.name}"
        )

        // Using non type-safe cast. According to ViewModelProvider.Factory interface
        // a developer should know what class he has requested.
        @Suppress("UNCHECKED_CAST")
        return viewModel as T
    }
}
