package application

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.injection.AccountDetailsSubcomponent
import app.injection.AppComponent
import dagger.android.AndroidInjector
import hf.InjectingApplication

/**
 * Builds the app's component as ExploreApplication does (AccountDetailsSubcomponent), for runs and
 * tests while the manifest names no application; it leaves its own members alone.
 */
open class StartApplication : InjectingApplication() {
    val component: AppComponent by lazy { AccountDetailsSubcomponent.create(this) }

    override fun androidInjector() = AndroidInjector<Any> { if (it !== this) component.inject(it) }
}

/** Gives an empty fragment for a destination whose class is not in the build yet, so that a nav host shows what it can. */
class ListedFragmentFactory : FragmentFactory() {
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment = try {
        super.instantiate(classLoader, className)
    } catch (e: Fragment.InstantiationException) {
        println("$className is not in the build yet: an empty fragment stands in")
        Fragment()
    }
}
