package application

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory

/**
 * The start command (README, "Starting the app"): `mvn test -Dtest=AppStart`. Starts the app as
 * Android would: the manifest's content providers and application (ExploreApplication, AndroidProcessRunner),
 * then the MAIN/LAUNCHER activity
 * that the package manager resolves from the manifest. Prints the view tree (ids, texts, each view's left,top in the
 * window and width x height). It draws no
 * picture: Robolectric's native graphics can't start on SDK 35 with the pinned native runtime (its
 * fonts hold no font_fallback.xml, which SDK 35 reads).
 * -Dstart.activity=ui.MainActivity starts another activity; -Dstart.tab=saved then clicks the view
 * with that id (a bottom-navigation tab) and prints the screen again; ids joined by commas are clicked in
 * turn, each screen printed. A web view package is installed, as on a phone. The manifest's services are bound as
 * Android binds them ([withServicesBound]).
 * Not matched by surefire's default patterns, so `mvn test` skips it.
 */
@RunWith(AndroidProcessRunner::class)
class AppStart {

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        println("Application: ${context.javaClass.name}")
        val intent = System.getProperty("start.activity")?.takeIf { it.isNotBlank() }
            ?.let { Intent().setClassName(context, it) }
            ?: context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: error("The manifest declares no MAIN/LAUNCHER activity")
        val name = intent.component!!.className
        val activityClass = try {
            Class.forName(name).asSubclass(Activity::class.java)
        } catch (e: ClassNotFoundException) {
            throw AssertionError("$name is not in the build yet (tools/excluded-sources.txt)", e)
        }
        println("Starting $name")
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.android.webview" }) // a phone's web view
        withServicesBound {
            val controller = Robolectric.buildActivity(activityClass, intent)
            (controller.get() as? FragmentActivity)?.supportFragmentManager?.fragmentFactory = ListedFragmentFactory()
            val activity = controller.setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            show(activity, activityClass.simpleName)
            System.getProperty("start.tab")?.split(',')?.filter { it.isNotBlank() }?.forEach { tab ->
                val id = activity.resources.getIdentifier(tab, "id", activity.packageName)
                val tabView = activity.findViewById<View>(id) ?: error("No view with id $tab on screen")
                tabView.performClick()
                shadowOf(Looper.getMainLooper()).idle()
                show(activity, "${activityClass.simpleName}-$tab")
            }
        }
    }

    private fun show(activity: Activity, name: String) {
        if (activity.isFinishing) println("${activity.javaClass.simpleName} finished itself")
        val root = activity.window.decorView
        printTree(root, "")
    }

    private fun printTree(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID) {
            runCatching { " #" + view.resources.getResourceEntryName(view.id) }.getOrDefault(" #${view.id}")
        } else {
            ""
        }
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        val description = view.contentDescription?.let { " ($it)" } ?: ""
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        println("$indent${view.javaClass.simpleName}$id$text$description [${at[0]},${at[1]} ${view.width}x${view.height}]")
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) printTree(view.getChildAt(i), "$indent  ")
        }
    }
}

/**
 * Android's part of binding a service, which Robolectric leaves out by default (it would connect no service): while
 * [block] runs, Robolectric's real bound services are on, so a bindService for a service that the manifest declares
 * creates it (BIND_AUTO_CREATE) and hands its onBind binder to the connection, one service for all its connections,
 * its own binding included, and the last unbinding destroys it, as on a phone.
 */
fun <T> withServicesBound(block: () -> T): T {
    val previous = System.setProperty(REAL_BOUND_SERVICES, "true")
    try {
        return block()
    } finally {
        if (previous == null) System.clearProperty(REAL_BOUND_SERVICES) else System.setProperty(REAL_BOUND_SERVICES, previous)
    }
}

private const val REAL_BOUND_SERVICES = "robolectric.bindRealServices"

/** Gives an empty fragment for a destination whose class is not in the build yet, so that a nav host shows what it can. */
class ListedFragmentFactory : FragmentFactory() {
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment = try {
        super.instantiate(classLoader, className)
    } catch (e: Fragment.InstantiationException) {
        println("$className is not in the build yet: an empty fragment stands in")
        Fragment()
    }
}
