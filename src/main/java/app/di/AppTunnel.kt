package app.di

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import app.diff.CompletionCallback
import app.diff.SectionDiff
import app.transforms.SettingsTransform
import app.transforms.WifiDelegate2
import settings.search.SearchIndexListener

/**
 * Bridge the host app implements. Every default below opts out, except the Wifi delegate, which
 * fails until it is overridden.
 */
interface AppTunnel : SearchIndexListener {


    /**
     * Create a custom view to be shown for a section when its data object is received
     *
     * @param section String section value
     * @param fragment the hosting Fragment
     * @param dataObject LiveData with the data object
     */
    fun createFragmentView(section: String?, fragment: Fragment, dataObject: LiveData<Any>): View? {
        // By default no custom view is supplied; only an overriding implementation can return one
        // for a section.
        return null
    }

    /**
     * Create an Intent from the given context and values
     */
    fun createSettingsIntent(context: Context, externalSettings: String, action: String?, section: String?): Intent?

    /** The composition of [section], as JSON. */
    fun getComposition(section: String, completion: CompletionCallback<String>)

    /** The data values of [section], as JSON. */
    fun getDataValues(section: String, completion: CompletionCallback<String>)

    fun saveDataValues(section: String, settingsChange: SectionDiff, saveCallback: CompletionCallback<Any?>)


    /**
     * Create a custom dialog
     *
     * @param title optional dialog title
     * @param message optional dialog message
     * @param positiveButtonDataPair Pair with positive button data
     * @param negativeButtonDataPair optional Pair with negative button data
     * @param neutralButtonDataPair optional Pair with neutral button data
     * @param extraButtonDataPair optional special case Pair with extra button data
     * @param isTouchOutsideToCancel whether dialog is cancelable on touch outside
     */
    fun createCustomDialog(
        context: Context,
        title: String?,
        message: String?,
        positiveButtonDataPair: Pair<CharSequence, ((dialog: DialogInterface, which: Int) -> Unit)?>,
        negativeButtonDataPair: Pair<CharSequence, ((dialog: DialogInterface, which: Int) -> Unit)?>?,
        neutralButtonDataPair: Pair<CharSequence, ((dialog: DialogInterface, which: Int) -> Unit)?>?,
        extraButtonDataPair: Pair<Array<CharSequence>, ((dialog: DialogInterface, which: Int) -> Unit)?>?,
        isTouchOutsideToCancel: Boolean
    ):
            Dialog? {
        // By default no dialog is built, so an implementation that does not override this always
        // returns null.
        return null
    }

    fun getTransforms(context: Context, transformType: String): SettingsTransform?

    fun onError(message: String)

    /**
     * Whether the host has a network connection; the library asks it where none of its own
     * screens can tell.
     */
    fun isNetworkAvailable(): Boolean


    /**
     * Delegate used by the library's Wifi flow. Consumers using that flow must supply one.
     */
    fun getWifiDelegate(): WifiDelegate2 {
        // Throws instead of returning a placeholder. Overriding hasWifiFlow to return true without
        // also overriding this throws on the first call.
        throw (IllegalStateException("Consumers using the library's Wifi flow must supply a delegate"))
    }

    /**
     * Whether the library's Wifi flow is used. If true, [getWifiDelegate] must be supplied.
     */
    fun hasWifiFlow(): Boolean = false
}
